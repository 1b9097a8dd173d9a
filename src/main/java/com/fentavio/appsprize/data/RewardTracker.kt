/*
 * Handles the reward-claim callbacks by posting JSON bodies to three reward endpoints through the
 * core's network client. Each method follows the same path: wrap the caller's continuation, build
 * the request entity, create success and failure handlers around that wrapper, encode the body,
 * then send it with the config token as the Authorization header. If encoding fails, the failure
 * handler is called and no request goes out. All three methods read core.networkManager, so a
 * config must have been assigned to the core before any of them is called.
 */
package com.fentavio.appsprize.data

import com.android.volley.Request
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.CampaignProgress
import com.fentavio.appsprize.data.entity.OfferwallStatus
import com.fentavio.appsprize.data.entity.AppsDailyRewardRequest
import com.fentavio.appsprize.data.entity.AppsTaskRewardData
import com.fentavio.appsprize.data.entity.AppsRewardTrackData
import com.fentavio.appsprize.data.managers.network.AppRewardsResponseParser
import com.fentavio.appsprize.data.managers.network.TrackAppRewardsHandler
import com.fentavio.appsprize.data.managers.network.TrackDailyRewardsHandler
import com.fentavio.appsprize.data.managers.rewards.CampaignRewardsContinuation
import com.fentavio.appsprize.data.managers.rewards.RewardClaimListener
import com.fentavio.appsprize.data.managers.rewards.RunBlockingResumer
import com.fentavio.appsprize.data.managers.rewards.TrackedCampaignsHandler
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

internal class RewardTracker(val core: AppsPrizeCore) : RewardClaimListener {

    /**
     * Sends the tracked [rewards] and [status] to the app rewards endpoint
     * with the Authorization header taken from the config token.
     */
    override fun updateTrackedCampaigns(
        status: OfferwallStatus?,
        rewards: ArrayList<CampaignProgress>,
        onComplete: TrackedCampaignsHandler,
    ) {
        // The same completer goes to both the success and the failure handler, so the caller's
        // continuation is reached whichever way the request ends.
        val completer = RewardsCompleteAdapter(onComplete)

        val request = AppsRewardTrackData(
            timeRewardItems = rewards,
            userInfo = status
        )
        val networkManager = core.networkManager
        // The success handler also gets the original rewards list, not only the completer.
        val successHandler = RewardFilter(rewards, completer)
        val failureHandler = TimeRewardFailureHandler(core, completer)

        // A body that cannot be encoded is reported to the failure handler and nothing is sent
        val body = runCatching {
            networkManager.json.encodeToJsonElement(request).jsonObject
        }.onFailure {
            failureHandler.invoke("TrackAppRewards: body parse failed: ${it.localizedMessage}")
        }.getOrNull() ?: return

        networkManager.sendRequest(
            endpoint = AppConstants.instance.timeRewardEndpoint,
            method = Request.Method.POST,
            body = body,
            headers = mapOf("Authorization" to networkManager.config.token),
            onResult = TrackAppRewardsHandler(
                networkClient = networkManager,
                onRewardsLoaded = successHandler,
                onFailure = failureHandler,
            ),
        )
    }

    /**
     * Sends the given [campaigns] and [status] to the daily rewards endpoint.
     */
    override fun requestRewards(
        status: OfferwallStatus?,
        campaigns: ArrayList<Campaign>,
        onComplete: CampaignRewardsContinuation,
    ) {
        // Wraps the continuation so the daily-reward success and failure handlers share one
        // completion path.
        val completer = RewardsResponseHandler(onComplete)

        val request = AppsDailyRewardRequest(
            campaigns = campaigns,
            userInfo = status
        )
        val networkManager = core.networkManager
        val successHandler = ResponseForwarder(completer)
        val failureHandler = DailyRewardFailureHandler(core, completer)

        // Same guard as above: an encoding failure goes to the daily failure handler and the
        // method returns without sending.
        val body = runCatching {
            networkManager.json.encodeToJsonElement(request).jsonObject
        }.onFailure {
            failureHandler.invoke("AppsDailyRewards: body parse failed: ${it.localizedMessage}")
        }.getOrNull() ?: return

        networkManager.sendRequest(
            endpoint = AppConstants.instance.dailyRewardEndpoint,
            method = Request.Method.POST,
            body = body,
            headers = mapOf("Authorization" to networkManager.config.token),
            onResult = TrackDailyRewardsHandler(
                networkClient = networkManager,
                onDailyRewardsLoaded = successHandler,
                onFailure = failureHandler,
            ),
        )
    }

    /**
     * Sends the ids of the given [campaigns] and [status] to the reward ids endpoint.
     */
    override fun resolveRewards(
        status: OfferwallStatus?,
        campaigns: ArrayList<Campaign>,
        onComplete: RunBlockingResumer,
    ) {
        // Only the ids are sent, in campaign order; for example, two campaigns give a two-element
        // id list, and an empty list still sends a request with no ids.
        val campaignIds = campaigns.map { it.id }
        val completer = RewardsListHandler(onComplete)

        val request = AppsTaskRewardData(
            campaignIds = campaignIds,
            userInfo = status
        )
        val networkManager = core.networkManager
        val successHandler = TrackedTasksResponseHandler(completer)
        // The failure handler gets the core as well as the completer, matching the two other
        // failure handlers.
        val failureHandler = TrackedTasksFailureHandler(core, completer)

        val body = runCatching {
            networkManager.json.encodeToJsonElement(request).jsonObject
        }.onFailure {
            failureHandler.invoke("TrackTaskRewards: body parse failed: ${it.localizedMessage}")
        }.getOrNull() ?: return

        networkManager.sendRequest(
            endpoint = AppConstants.instance.taskRewardEndpoint,
            method = Request.Method.POST,
            body = body,
            headers = mapOf("Authorization" to networkManager.config.token),
            onResult = AppRewardsResponseParser(
                service = networkManager,
                onSuccess = successHandler,
                onError = failureHandler
            ),
        )

    }
}
