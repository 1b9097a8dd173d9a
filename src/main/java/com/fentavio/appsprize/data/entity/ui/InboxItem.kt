/*
 * Wraps an optional list of notifications and exposes a banner drawn from it; equality and hashing
 * use only the list.
 */
package com.fentavio.appsprize.data.entity.ui

internal class InboxItem(
    val inbox: List<NotificationItem>?,
) {

    /**
     * Fixed at construction: the banner of the first unread notification that has one, or null
     * when the list is null, empty or has no such item.
     */
    val banner: BannerUi? = inbox?.firstOrNull { !it.hasRead && it.banner != null }?.banner

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InboxItem) return false

        if (inbox != other.inbox) return false

        return true
    }

    override fun hashCode(): Int {
        return inbox?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "InboxItem(inbox=$inbox)"
    }


}
