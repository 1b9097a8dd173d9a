/*
 * Sets each campaign's nextRewardId to the first special task level above zero that is not among
 * that campaign's stored claimed ids, mutating and returning the same objects in order.
 */
package com.fentavio.appsprize.data.managers.rewards

import android.content.Context
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.storage.RewardClaimStatusStorage

internal class CampaignRewardResolver(
    private val context: Context,
    private val config: AppsPrizeConfig
) {

    val storage by lazy { RewardClaimStatusStorage(context, config.token) }

    fun assignNextReward(campaigns: List<Campaign>): List<Campaign> {
        val result = ArrayList<Campaign>(campaigns.size)
        campaigns.forEach { campaign ->
            val claimedIds = storage.getClaimedRewardIds(campaign.id).orEmpty().toSet()
            // Levels 0, 2, 3 with claimed {2} give 3; with none left nextRewardId becomes null.
            campaign.nextRewardId = campaign.specialTaskConfigs.firstNotNullOfOrNull { task ->
                task.level.takeIf { it > 0 && it !in claimedIds }
            }
            result.add(campaign)
        }
        return result
    }
}
