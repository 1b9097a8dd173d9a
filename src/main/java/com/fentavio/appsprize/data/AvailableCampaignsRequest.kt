/*
 * Queued action that posts an empty JSON body to the user endpoint, with the config token as
 * Authorization, but only once the core is configured and the device passes validation. When
 * either check fails it calls complete at once so the queue moves on. Otherwise the success and
 * failure wrappers both feed one UserInfoFetchHandler, which holds complete.
 */
package com.fentavio.appsprize.data

import com.android.volley.Request
import com.fentavio.appsprize.data.managers.ActionQueue
import com.fentavio.appsprize.data.managers.PollNextAction
import com.fentavio.appsprize.data.managers.network.UserProfileResponseParser
import com.fentavio.appsprize.util.MessageLog
import kotlinx.serialization.json.JsonObject

internal class AvailableCampaignsRequest(
    private val manager: AppsPrizeCore,
) : ActionQueue.QueueItem {
    override fun execute(complete: PollNextAction) {
        MessageLog.logDebug("requesting available campaigns")
        if (!manager.isConfigured) {
            complete()
            return
        }
        if (!AppsPrizeCore.isDeviceValid(manager)) {
            complete()
            return
        }
        // complete is not called here once the request is sent; it is handed to this handler
        // instead.
        val handler = UserInfoFetchHandler(manager, complete)
        val networkManager = manager.networkManager
        val onSuccess = UserResponseHandler(handler)
        val onFail = UserFailureHandler(manager, handler)
        networkManager.sendRequest(
            AppConstants.instance.userEndpoint,
            Request.Method.POST,
            JsonObject(emptyMap()),
            mapOf("Authorization" to networkManager.config.token),
            UserProfileResponseParser(networkManager, onSuccess, onFail)
        )
    }
}
