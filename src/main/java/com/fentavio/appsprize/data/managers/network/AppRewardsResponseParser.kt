/*
 * Decodes a raw response string into TaskLevelResponse with the client's json and passes it to
 * onSuccess, or any failure to onError. As a (Result<String>) -> Unit, it fits sendRequest's
 * onResult.
 */
package com.fentavio.appsprize.data.managers.network

import com.fentavio.appsprize.data.entity.TaskLevelResponse

internal class AppRewardsResponseParser(
    private val service: AppsPrizeNetworkClient,
    private val onSuccess: (TaskLevelResponse) -> Unit,
    private val onError: (String) -> Unit,
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        val trackResponse = result.mapCatching { responseBody ->
            service.json.decodeFromString(TaskLevelResponse.serializer(), responseBody)
        }
        trackResponse.getOrNull()?.let(onSuccess)
        // The message carries the throwable's toString, so a Volley error and a decode error are
        // both readable here.
        trackResponse.exceptionOrNull()?.let { throwable -> onError("TrackAppRewards: failed:$throwable") }
    }
}
