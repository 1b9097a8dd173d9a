/*
 * Handles a fetched notification session. The notification manager applies read flags, and the
 * result replaces the stored notifications and the inbox flow. The list is then mapped to public
 * AppsPrizeNotification objects, which are announced on the main thread when there are any.
 * onComplete runs in every case, including a null session.
 */
package com.fentavio.appsprize.data

import com.fentavio.appsprize.AppsPrizeNotification
import com.fentavio.appsprize.data.entity.RewardSession
import com.fentavio.appsprize.data.managers.PollNextAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class NotificationsHandler(
    private val manager: AppsPrizeCore,
    private val onComplete: PollNextAction
) : (RewardSession?) -> Unit {
    override fun invoke(data: RewardSession?) {
        // Without a notification manager the stored session holds null notifications, so the
        // mapped list is null and nothing is announced.
        val notifications = manager.notificationManager?.markRead(
            data?.notifications
        )
        manager.storage.notificationsData = RewardSession(
            notifications
        )
        manager.storage.inboxFlow.value = manager.storage.notificationsData?.toInboxItem()
        val notificationsList = manager.storage.notificationsData?.notifications?.map {
            AppsPrizeNotification(it.id,
                it.campaignId,
                it.appName,
                it.description,
                it.hasRead,
                it.iconUrl,
                it.timestamp)
        }
        // The notifier runs asynchronously; onComplete is called without waiting for it.
        if (notificationsList?.isNullOrEmpty() == false) {
            CoroutineScope(Dispatchers.Main).launch {
                NotificationNotifier(manager, notificationsList).notify()
            }
        }
        onComplete()
    }
}
