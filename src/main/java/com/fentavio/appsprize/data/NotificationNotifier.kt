package com.fentavio.appsprize.data

import com.fentavio.appsprize.AppsPrizeNotification

internal class NotificationNotifier(
    private val core: AppsPrizeCore,
    private val notifications: List<AppsPrizeNotification>,
) {
    /**
     * Skipped when no listener is registered.
     */
    suspend fun notify() {
        core.listener?.onNotification(notifications)
    }
}
