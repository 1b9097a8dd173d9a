/*
 * Returns a new RewardCacheManager per call, built from the manager's context and config.
 */
package com.fentavio.appsprize.data.managers.rewards

internal class RewardCacheFactory(private val manager: RewardsManager) : () -> RewardCacheManager {
    override fun invoke(): RewardCacheManager = RewardCacheManager(manager.context, manager.config)
}
