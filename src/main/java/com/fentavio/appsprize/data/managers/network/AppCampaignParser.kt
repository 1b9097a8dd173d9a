/*
 * Decodes a raw response string into CampaignsResponse with the client's json and passes it to
 * onSuccess, or any failure to onError. As a (Result<String>) -> Unit, it fits sendRequest's
 * onResult.
 */
package com.fentavio.appsprize.data.managers.network

import com.fentavio.appsprize.data.entity.CampaignsResponse

internal class AppCampaignParser(
    private val service: AppsPrizeNetworkClient,
    private val onSuccess: (CampaignsResponse) -> Unit,
    private val onError: (String) -> Unit
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        val campaignResponse = result.mapCatching { responseBody ->
            service.json.decodeFromString(CampaignsResponse.serializer(), responseBody)
        }
        // Only onSuccess runs outside mapCatching, so an exception it throws reaches the caller of
        // invoke.
        campaignResponse.getOrNull()?.let(onSuccess)
        campaignResponse.exceptionOrNull()?.let { throwable -> onError("FetchAppCampaigns: failed:$throwable") }
    }
}
