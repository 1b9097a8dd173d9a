package com.fentavio.appsprize.data.managers.rewards

import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.OfferwallStatus

/**
 * Each call hands its result to the given callback object, which resumes a waiting coroutine.
 */
internal interface RewardClaimListener {

    fun requestRewards(offerwallStatus: OfferwallStatus, campaigns: ArrayList<Campaign>, continuation: CampaignRewardsContinuation)

    fun updateTrackedCampaigns(offerwallStatus: OfferwallStatus, campaigns: ArrayList<Campaign>, handler: TrackedCampaignsHandler)

    fun resolveRewards(offerwallStatus: OfferwallStatus, campaigns: ArrayList<Campaign>, resumer: RunBlockingResumer)
}
