/*
 * Makes a new CampaignRewardResolver for each call from the manager's context and config.
 */
package com.fentavio.appsprize.data.managers.rewards

internal class CampaignRewardResolverFactory(private val manager: RewardsManager) : () -> CampaignRewardResolver {
    override fun invoke(): CampaignRewardResolver = CampaignRewardResolver(manager.context, manager.config)
}
