/*
 * Decodes a raw response string into RewardSession with the client's json and passes it to
 * onSuccess, or any failure to onError. As a (Result<String>) -> Unit, it fits sendRequest's
 * onResult.
 */
package com.fentavio.appsprize.data.managers.network

import com.fentavio.appsprize.data.entity.RewardSession

internal class NotificationsResponseParser(
    private val service: AppsPrizeNetworkClient,
    private val onSuccess: (RewardSession) -> Unit,
    private val onError: (String) -> Unit
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        val response = result.mapCatching { responseBody ->
            service.json.decodeFromString(RewardSession.serializer(), responseBody)
        }
        // getOrNull and exceptionOrNull are mutually exclusive here, so only one branch runs.
        response.getOrNull()?.let(onSuccess)
        response.exceptionOrNull()?.let { throwable -> onError("FetchNotifications: failed: $throwable") }
    }
}
