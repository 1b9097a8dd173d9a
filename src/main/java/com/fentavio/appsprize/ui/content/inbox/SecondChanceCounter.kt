package com.fentavio.appsprize.ui.content.inbox

import com.fentavio.appsprize.data.entity.ui.InboxItem
import com.fentavio.appsprize.data.entity.ui.NotificationType

/**
 * Counts the second-chance notifications of the whole inbox, read or not; a missing inbox counts
 * none.
 */
internal class SecondChanceCounter(private val data: InboxItem?) : () -> Int {
    /**
     * As a () -> Int it can be passed straight to derivedStateOf. The count is taken over the list
     * captured at construction, so new data needs a new instance.
     */
    override fun invoke(): Int =
        data?.inbox?.count { it.notificationType == NotificationType.SecondChance } ?: 0
}
