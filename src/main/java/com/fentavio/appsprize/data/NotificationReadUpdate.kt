package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.RewardSession
import com.fentavio.appsprize.data.managers.ActionQueue
import com.fentavio.appsprize.data.managers.PollNextAction

internal class NotificationReadUpdate(
    private val dataManager: AppsPrizeCore,
    private val notificationId: Int,
) : ActionQueue.QueueItem {
    /**
     * Always calls complete, even when not configured, so the queue moves on to the next item
     * instead of stalling.
     */
    override fun execute(complete: PollNextAction) {
        if (!dataManager.isConfigured) {
            complete()
            return
        }
        // Marks this notification as read before markCompleted runs, so the recomputed id list
        // includes it.
        dataManager.notificationManager?.storage?.putValue(notificationId.toString(), true, true)
        val updatedIds =
            dataManager.notificationManager?.markCompleted(dataManager.storage.notificationsData?.notifications)
        // Replaces notificationsData wholesale and then republishes the inbox state, so observers see the
        // updated completion list.
        dataManager.storage.notificationsData = RewardSession(updatedIds)
        dataManager.storage.inboxFlow.value = dataManager.storage.notificationsData?.toInboxItem()
        complete()
    }
}
