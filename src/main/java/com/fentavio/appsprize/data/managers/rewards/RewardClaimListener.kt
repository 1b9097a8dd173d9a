/*
 * Callback contract the RewardTracker fulfils for RewardsManager: each call passes the offerwall
 * status, which may be null, plus a list and a handler object. The handler is invoked with the
 * result.
 */
package com.fentavio.appsprize.data.managers.rewards

import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.CampaignProgress
import com.fentavio.appsprize.data.entity.OfferwallStatus

internal interface RewardClaimListener {

    fun requestRewards(status: OfferwallStatus?, campaigns: ArrayList<Campaign>, onComplete: CampaignRewardsContinuation)

    fun updateTrackedCampaigns(status: OfferwallStatus?, rewards: ArrayList<CampaignProgress>, onComplete: TrackedCampaignsHandler)

    fun resolveRewards(status: OfferwallStatus?, campaigns: ArrayList<Campaign>, onComplete: RunBlockingResumer)
}
