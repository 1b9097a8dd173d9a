package com.fentavio.appsprize.ui.content.inbox

import com.fentavio.appsprize.data.entity.ui.InboxItem

/**
 * Counts the unread notifications of the whole inbox; a missing inbox counts none.
 */
internal class UnreadCounter(private val data: InboxItem?) : () -> Int {
    /**
     * Captures the data once, so a new instance is needed whenever the inbox changes.
     */
    override fun invoke(): Int = data?.inbox?.count { !it.hasRead } ?: 0
}
