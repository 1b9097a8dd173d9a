/*
 * Value type for a filter: its time-or-task kind with an upper-case label, its text and a locked
 * flag.
 */
package com.fentavio.appsprize.ui.components

internal data class CampaignFilter(
    val type: CampaignFilterType,
    val text: String,
    val locked: Boolean
) {
    enum class CampaignFilterType(val label: String) {
        Time("TIME"),
        Task("TASK")
    }
}
