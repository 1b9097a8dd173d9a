/*
 * Decodes a raw response string into RewardAppData with the client's json and passes it to
 * onSuccess, or any failure to onError. As a (Result<String>) -> Unit, it can serve as
 * sendRequest's onResult.
 */
package com.fentavio.appsprize.data.managers.network

import com.fentavio.appsprize.data.entity.RewardAppData

internal class AppCampaignListParser(
    private val service: AppsPrizeNetworkClient,
    private val onSuccess: (RewardAppData) -> Unit,
    private val onError: (String) -> Unit
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        // mapCatching turns a decode exception into a failure alongside any transport failure, so
        // exactly one callback fires.
        val campaignListResponse = result.mapCatching { responseBody ->
            service.json.decodeFromString(RewardAppData.serializer(), responseBody)
        }
        campaignListResponse.getOrNull()?.let(onSuccess)
        campaignListResponse.exceptionOrNull()?.let { throwable -> onError("FetchAppCampaigns: failed:$throwable") }
    }
}
