/*
 * Queued action that posts the user profile and device info to the notification endpoint and
 * routes the parsed reply to NotificationsHandler. With no config it completes at once. The body
 * is encoded before sending; if encoding throws, the failure handler gets a message and no request
 * is made.
 */
package com.fentavio.appsprize.data

import com.android.volley.Request
import com.fentavio.appsprize.data.entity.AppNotificationRequest
import com.fentavio.appsprize.data.managers.ActionQueue
import com.fentavio.appsprize.data.managers.PollNextAction
import com.fentavio.appsprize.data.managers.network.ClientInfoFactory
import com.fentavio.appsprize.data.managers.network.NotificationsResponseParser
import com.fentavio.appsprize.util.MessageLog
import kotlinx.serialization.json.jsonObject

internal class NotificationsRequest(
    private val manager: AppsPrizeCore,
) : ActionQueue.QueueItem {
    override fun execute(complete: PollNextAction) {
        MessageLog.logDebug("requesting available notifications")
        val config = manager.config ?: run {
            complete()
            return
        }
        val handler = NotificationsHandler(manager, complete)
        val networkManager = manager.networkManager
        val body = AppNotificationRequest(
            ClientInfoFactory.buildUserProfile(manager.context, config),
            ClientInfoFactory.buildDeviceInfo(manager.context)
        )
        // ResponseAdapter and NotificationFailureHandler both wrap the same NotificationsHandler,
        // which holds complete.
        val onSuccess = ResponseAdapter(handler)
        val onFail = NotificationFailureHandler(manager, handler)
        // runCatching turns an encoding exception into a Result, so the error goes to onFail
        // instead of escaping execute.
        val result = runCatching {
            networkManager.json.encodeToJsonElement(AppNotificationRequest.serializer(), body).jsonObject
        }
        result.exceptionOrNull()?.let {
            onFail("FetchNotifications: body parse failed: ${it.localizedMessage}")
        }
        // Only one of the two branches runs, since a Result holds either a value or an exception.
        result.getOrNull()?.let { jsonBody ->
            networkManager.sendRequest(
                AppConstants.instance.notificationEndpoint,
                Request.Method.POST,
                jsonBody,
                mapOf("Authorization" to networkManager.config.token),
                NotificationsResponseParser(networkManager, onSuccess, onFail)
            )
        }
    }
}
