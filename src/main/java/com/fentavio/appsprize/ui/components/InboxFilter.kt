/*
 * A filter type paired with its display text. Each type carries the string value sent to the API.
 */
package com.fentavio.appsprize.ui.components

internal data class InboxFilter(
    val type: InboxFilterType,
    val text: String,
) {
    internal enum class InboxFilterType(val apiValue: String) {
        All("ALL"),
        Unread("UNREAD"),
        SecondChance("SECOND_CHANCE")
    }
}
