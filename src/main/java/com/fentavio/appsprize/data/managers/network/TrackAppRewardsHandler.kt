package com.fentavio.appsprize.data.managers.network

import com.fentavio.appsprize.data.RewardFilter
import com.fentavio.appsprize.data.TimeRewardFailureHandler
import com.fentavio.appsprize.data.entity.CampaignIdsResponse

internal class TrackAppRewardsHandler(
    private val networkClient: AppsPrizeNetworkClient,
    private val onRewardsLoaded: RewardFilter,
    private val onFailure: TimeRewardFailureHandler
) : (Result<String>) -> Unit {

    /**
     * Decoding runs inside mapCatching, so a malformed body lands in onFailure with the original
     * network error; onRewardsLoaded only ever sees a fully decoded CampaignIdsResponse.
     */
    override fun invoke(result: Result<String>) {
        result
            .mapCatching { networkClient.json.decodeFromString(CampaignIdsResponse.serializer(), it) }
            .onSuccess { obj -> onRewardsLoaded(obj) }
            .onFailure { t -> onFailure("TrackAppRewards: failed: $t") }
    }
}
