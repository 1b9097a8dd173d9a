/*
 * Forwards a received RewardSession unchanged to the notifications callback, which
 * NotificationFailureHandler calls with null instead.
 */
package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.RewardSession

internal class ResponseAdapter(private val callback: NotificationsHandler) : (RewardSession) -> Unit{
    override fun invoke(response: RewardSession) {
        callback(response)
    }
}
