/*
 * Response callback that decodes the raw body into RewardRules and forwards it; a network error or
 * a decode failure instead reaches the failure handler as a message prefixed with
 * TrackDailyRewards.
 */
package com.fentavio.appsprize.data.managers.network

import com.fentavio.appsprize.data.DailyRewardFailureHandler
import com.fentavio.appsprize.data.ResponseForwarder
import com.fentavio.appsprize.data.entity.RewardRules

internal class TrackDailyRewardsHandler(
    private val networkClient: AppsPrizeNetworkClient,
    private val onDailyRewardsLoaded: ResponseForwarder,
    private val onFailure: DailyRewardFailureHandler
) : (Result<String>) -> Unit {

    override fun invoke(result: Result<String>) {
        result
            .mapCatching { networkClient.json.decodeFromString(RewardRules.serializer(), it) }
            .onSuccess { obj -> onDailyRewardsLoaded(obj) }
            .onFailure { t -> onFailure("TrackDailyRewards: failed: $t") }
    }
}
