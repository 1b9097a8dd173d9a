/*
 * Queued action run for a clicked campaign. It moves the stored copy of the campaign, stamped with
 * the click time, to the front of the reward manager's list and saves that list. It then hands the
 * reward app ids to SendInstallIdsAction, and fetches them with a GET only when storage has none
 * cached. If the core is not configured, or the campaign id is not in storage, it just calls
 * complete.
 */
package com.fentavio.appsprize.data

import com.android.volley.Request
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.managers.ActionQueue
import com.fentavio.appsprize.data.managers.PollNextAction
import com.fentavio.appsprize.data.managers.network.AppCampaignListParser
import com.fentavio.appsprize.data.entity.CampaignsResponse

internal class CampaignRewardRequest(
    private val manager: AppsPrizeCore,
    private val campaign: CampaignItem
) : ActionQueue.QueueItem {
    override fun execute(complete: PollNextAction) {
        if (!manager.isConfigured) {
            complete()
            return
        }
        // The campaign is matched by id against storage.tasks; a null tasks list behaves like no
        // match and falls through to complete.
        val storedCampaign = manager.storage.tasks?.firstOrNull { it.id == campaign.id }
        if (storedCampaign != null) {
            // Every entry with the stored campaign's appId is dropped before the updated item is
            // inserted, so each app appears once; e.g. [A, B] with B clicked becomes [B', A].
            val newItems = manager.rewardManager.campaigns.filter { it.appId != storedCampaign.appId }.toMutableList()
            val updatedItem = storedCampaign.copy().apply {
                waitingClickTs = System.currentTimeMillis()
            }
            newItems.add(0, updatedItem)
            manager.rewardManager.campaignsData.value.saveCampaigns(
                CampaignsResponse(
                    campaigns = newItems,
                    error = null,
                    contentDesign = null,
                    reloadInterval = 30
                )
            )
            val handler = SendInstallIdsAction(complete, manager, this.campaign)
            val rewardApps = manager.storage.rewardAppData
            // Cached ids skip the network call; in either case the same SendInstallIdsAction
            // receives them.
            if (rewardApps != null) {
                handler(rewardApps.rewardAppIds)
            } else {
                val networkManager = manager.networkManager
                val onSuccess = RewardAppIdsResponseHandler(manager, handler)
                val onFail = RewardAppIdsFailureHandler(manager, handler)
                networkManager.sendRequest(
                    AppConstants.instance.rewardAppsEndpoint,
                    Request.Method.GET,
                    null,
                    mapOf("Authorization" to networkManager.config.token),
                    AppCampaignListParser(networkManager, onSuccess, onFail)
                )
            }
            // Returning here stops complete from being called a second time; from this point
            // completion rests with SendInstallIdsAction.
            return
        }
        complete()
    }
}
