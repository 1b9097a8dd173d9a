/*
 * Callback that runs reward rules through the processor and resumes the waiting coroutine with the
 * pending list, each item replaced by the processed campaign of the same id.
 */
package com.fentavio.appsprize.data.managers.rewards

import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.RewardRules
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class CampaignRewardsContinuation(
    private val manager: RewardsManager,
    private val campaigns: List<Campaign>,
    private val pending: List<Campaign>,
    private val continuation: Continuation<List<Campaign>>
) : (RewardRules?) -> Unit {
    override fun invoke(rewards: RewardRules?) {
        val processed = manager.rewardCampaignProcessor.value.applyRewards(campaigns, rewards)
        // Duplicate ids keep the last processed campaign; pending items without a match pass
        // through unchanged.
        val map = processed.associateBy { it.id }
        continuation.resume(
            pending.map { campaign -> map[campaign.id] ?: campaign }
        )
    }
}
