package com.fentavio.appsprize.data.managers.notification

import android.content.Context
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.AppNotification
import com.fentavio.appsprize.data.storage.InboxNotificationStatusStorage

internal class NotificationManager(
    private val context: Context,
    private val config: AppsPrizeConfig
) {

    val storage by lazy { InboxNotificationStatusStorage(context, config.token) }

    /**
     * Returns copies with hasRead set only from stored flags, so the caller's items are left as
     * they are; null input gives null.
     */
    fun markRead(notifications: List<AppNotification>?): List<AppNotification>? {
        // Only keys whose stored value is Boolean true and that parse as Int count as read
        // ids.
        val readIds =
            storage.preferences.all?.mapValues { it.value as? Boolean }?.filter { it.value == true }
                ?.keys?.mapNotNull { it.toIntOrNull() }?.toSet().orEmpty()
        val marked = notifications?.map { notifyItem ->
            notifyItem.copy().apply {
                hasRead = notifyItem.hasRead
            }
        }
        // The stored flag decides: an id without a true flag ends up unread even if it was read.
        marked?.forEach { item ->
            item.hasRead = item.id in readIds
        }
        return marked
    }

}
