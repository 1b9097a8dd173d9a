/*
 * Creates a new RewardCampaignProcessor on every call, passing the manager's context and config.
 */
package com.fentavio.appsprize.data.managers.rewards

internal class CampaignRewardProcessorFactory(private val manager: RewardsManager) : () -> RewardCampaignProcessor {
    override fun invoke(): RewardCampaignProcessor =
        RewardCampaignProcessor(manager.context, manager.config)
}
