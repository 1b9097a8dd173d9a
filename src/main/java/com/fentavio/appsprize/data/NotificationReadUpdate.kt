package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.RewardSession
import com.fentavio.appsprize.data.managers.ActionQueue
import com.fentavio.appsprize.data.managers.PollNextAction

internal class NotificationReadUpdate(
    private val core: AppsPrizeCore,
    private val notificationId: Int,
) : ActionQueue.QueueItem {
    /**
     * Always calls complete, even when not configured, so the queue moves on to the next item
     * instead of stalling.
     */
    override fun execute(complete: PollNextAction) {
        if (!core.isConfigured) {
            complete()
            return
        }
        // Marks this notification as read before markRead runs, so the recomputed id list
        // includes it.
        core.notificationManager?.storage?.putValue(notificationId.toString(), true, true)
        val updatedIds =
            core.notificationManager?.markRead(core.storage.notificationsData?.notifications)
        // Replaces notificationsData wholesale and then republishes the inbox state, so observers see the
        // updated completion list.
        core.storage.notificationsData = RewardSession(updatedIds)
        core.storage.inboxFlow.value = core.storage.notificationsData?.toInboxItem()
        complete()
    }
}
