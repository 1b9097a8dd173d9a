/*
 * Passes received reward rules, or null, straight to the campaign rewards continuation without
 * checking or changing them.
 */
package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.RewardRules
import com.fentavio.appsprize.data.managers.rewards.CampaignRewardsContinuation

internal class RewardsResponseHandler(private val callback: CampaignRewardsContinuation): (RewardRules?) -> Unit  {
    override fun invoke(rules: RewardRules?) {
        callback(rules)
    }
}
