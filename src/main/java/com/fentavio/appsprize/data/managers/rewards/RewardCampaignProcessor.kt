package com.fentavio.appsprize.data.managers.rewards

import android.content.Context
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.CampaignDay
import com.fentavio.appsprize.data.entity.RewardGroup
import com.fentavio.appsprize.data.entity.RewardRules
import com.fentavio.appsprize.data.storage.DailyRewardInfoStorage
import com.fentavio.appsprize.data.storage.IdentityStringMapper
import com.fentavio.appsprize.util.MessageLog

internal class RewardCampaignProcessor(
    private val context: Context,
    private val config: AppsPrizeConfig
) {

    private val storage by lazy { DailyRewardInfoStorage(context, config.token) }
    /**
     * Used as the reward map when no rules are passed; if both are null, campaigns come back
     * untouched.
     */
    var cachedRewards: LinkedHashMap<Int, List<CampaignDay>>? = null

    /**
     * Campaigns are changed in place and returned in input order.
     */
    fun applyRewards(campaigns: List<Campaign>, rewardRules: RewardRules?): List<Campaign> {
        val rewardMap = rewardRules?.groups?.associate { it.id to it.items }
            ?: cachedRewards
            ?: return campaigns

        val result = ArrayList<Campaign>(campaigns.size)
        campaigns.forEach { campaign ->
            val rewardsForCampaign = rewardMap[campaign.id]
            if (rewardsForCampaign != null) {
                applyGroup(campaign, rewardsForCampaign)
            } else {
                // A campaign with no reward group loses any earlier day list.
                campaign.day = null
            }
            result.add(campaign)
        }
        return result
    }

    private fun applyGroup(campaign: Campaign, rewards: List<CampaignDay>) {
        // Claimed ids are kept per campaign id as one comma-joined string; a read error is logged
        // and treated as nothing claimed.
        val claimedEvents = try {
            (storage.preferences.all[campaign.id.toString()] as? String)?.split(",")
        } catch (exception: Exception) {
            MessageLog.logError(exception.message.toString())
            null
        }
        val claimed = claimedEvents?.toSet() ?: emptySet()

        // Every copied day starts with isCompleted 0, whatever the source value was.
        val block = RewardGroup(
            id = campaign.id,
            items = rewards.map { reward ->
            CampaignDay(
                id = reward.id,
                name = reward.name,
                rewardId = reward.rewardId,
                description = reward.description,
                isCompleted = 0,
                iconUrl = reward.iconUrl,
                bannerUrl = reward.bannerUrl,
                isReward = reward.isReward
            )
        })
        campaign.rewardGroup = block

        // Only reward days not yet in the claimed set count as new.
        val unclaimed = rewards.filter { it.isReward && !claimed.contains(it.id) }
        block.day = unclaimed
        // New ids are stored at once, so a later call no longer sees these days as unclaimed; e.g.
        // stored "1,2" plus new 3 gives "1,2,3".
        val updatedClaims = claimed + unclaimed.map { it.id }
        val serialized = updatedClaims.filter { it.toString().isNotEmpty() }
            .joinToString(separator = ",", transform = IdentityStringMapper.instance)
        storage.putValue(campaign.id.toString(), serialized, true)

        // Previous days sharing the first new day's reward id are replaced by the new group.
        val previous = campaign.day
        val previousMap = previous?.groupBy { it.rewardId }
        val currentGroup = block.items
        val ids = currentGroup.firstOrNull()?.let { reward ->
            previousMap?.get(reward.rewardId)?.map { it.id }
        }
        // If the campaign had no earlier day list, day stays null.
        campaign.day = previous?.filter { !ids.orEmpty().contains(it.id) }?.plus(currentGroup)
    }
}
