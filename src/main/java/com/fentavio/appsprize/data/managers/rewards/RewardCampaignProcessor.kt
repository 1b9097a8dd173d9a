/*
 * Merges server daily quests into campaigns and tracks which completed days were already handed
 * out. applyRewards picks each campaign's day list by id from the rules, or from cachedRewards
 * when the rules carry no list, and hands matches to applyGroup. That method rebuilds dailyRound,
 * keeps only newly completed days in dailyQuestList, saves the grown claimed set, and splices the
 * days into dailyConfigs; campaigns are changed in place.
 */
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
    var cachedRewards: LinkedHashMap<Int, List<CampaignDay>>? = null

    fun applyRewards(campaigns: List<Campaign>, rewardRules: RewardRules?): List<Campaign> {
        // Rules with an empty campaign list give an empty map, clearing every campaign's
        // dailyConfigs; with no rules list and no cache, the input returns untouched.
        val rewardMap = rewardRules?.campaigns?.associate { it.campaignId to it.dailyQuests.orEmpty() }
            ?: cachedRewards
            ?: return campaigns

        val result = ArrayList<Campaign>(campaigns.size)
        campaigns.forEach { campaign ->
            val rewardsForCampaign = rewardMap[campaign.id]
            if (rewardsForCampaign != null) {
                applyGroup(campaign, rewardsForCampaign)
            } else {
                campaign.dailyConfigs = null
            }
            result.add(campaign)
        }
        return result
    }

    private fun applyGroup(campaign: Campaign, rewards: List<CampaignDay>) {
        // A non-String value or a failed read counts as nothing claimed.
        val claimedEvents = try {
            (storage.preferences.all[campaign.id.toString()] as? String)?.split(",")
        } catch (exception: Exception) {
            MessageLog.logError(exception.message.toString())
            null
        }
        val claimed = claimedEvents?.toSet() ?: emptySet()

        // Every day is copied with its completion as the server gave it.
        val block = RewardGroup(
            campaignId = campaign.id,
            dailyQuests = rewards.map { reward ->
            CampaignDay(
                dayId = reward.dayId,
                level = reward.level,
                seconds = reward.seconds,
                points = reward.points,
                currency = reward.currency,
                description = reward.description,
                isCompleted = reward.isCompleted
            )
        })
        campaign.dailyRound = block

        // Example: days a, b, c, with a and c completed and a already claimed, give [c].
        val unclaimed = rewards.filter { it.isCompleted && !claimed.contains(it.dayId) }
        block.dailyQuestList = unclaimed
        val updatedClaims = claimed + unclaimed.map { it.dayId }
        // Blank ids are left out of the stored comma-joined list.
        val serialized = updatedClaims.filter { it.isNotEmpty() }
            .joinToString(separator = ",", transform = IdentityStringMapper.instance)
        storage.putValue(campaign.id.toString(), serialized, true)

        // Previous days sharing the first new day's reward id are replaced by the new group.
        val previous = campaign.dailyConfigs
        val previousMap = previous?.groupBy { it.level }
        val currentGroup = block.dailyQuests.orEmpty()
        // Example: earlier days d1, d2 at level 2 and a new group whose first day is level 2 drop
        // d1 and d2, then the new days are appended.
        val ids = currentGroup.firstOrNull()?.let { reward ->
            previousMap?.get(reward.level)?.map { it.dayId }
        }
        // With no earlier dailyConfigs this stays null.
        campaign.dailyConfigs = previous?.filter { !ids.orEmpty().contains(it.dayId) }?.plus(currentGroup)
    }
}
