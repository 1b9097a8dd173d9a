package com.fentavio.appsprize.data

import com.android.volley.Request
import com.fentavio.appsprize.data.entity.OfferwallStatus
import com.fentavio.appsprize.data.managers.PollNextAction
import com.fentavio.appsprize.data.managers.network.AppCampaignParser
import kotlinx.serialization.json.JsonObject

/**
 * Receives the user status from the user request: stores it, then requests the campaigns, whose
 * answer is saved by CampaignsDataSaver and handled by CampaignsDataHandler. A null status (the
 * user request failed) is reported as an initialization failure. Every path ends in one call of
 * complete, made here or by CampaignsDataHandler.
 */
internal class UserInfoFetchHandler(
    private val manager: AppsPrizeCore,
    private val complete: PollNextAction,
) : (OfferwallStatus?) -> Unit {
    /**
     * Runs once per user request, and every path below leads to exactly one call of complete.
     */
    override fun invoke(status: OfferwallStatus?) {
        val config = manager.config
        // A missing config is handled the same way as a failed user request.
        if (status == null || config == null) {
            manager.reportInitFailure("User initialize failed")
            complete()
            return
        }
        // The status is stored and published before the campaign request, so campaign handling can
        // already read it.
        manager.storage.userInfo = status
        manager.storage.userInfoFlow.value = status

        val networkManager = manager.networkManager
        // On this path, complete is called by this handler and not here.
        val handler = CampaignsDataHandler(manager, complete, status, config)
        // The body is an empty JSON object, and the raw config token is sent as the Authorization
        // header.
        networkManager.sendRequest(
            AppConstants.instance.campaignEndpoint,
            Request.Method.POST,
            JsonObject(emptyMap()),
            mapOf("Authorization" to config.token),
            AppCampaignParser(
                networkManager,
                CampaignsDataSaver(manager, config, handler),
                InitializeFailureHandler(manager, handler)
            )
        )
    }
}
