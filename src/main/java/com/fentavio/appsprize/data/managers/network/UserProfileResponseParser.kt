/*
 * Decodes a raw response string into OfferwallStatus with the client's json and passes it to
 * onSuccess, or any failure to onError. As a (Result<String>) -> Unit, it fits sendRequest's
 * onResult.
 */
package com.fentavio.appsprize.data.managers.network

import com.fentavio.appsprize.data.entity.OfferwallStatus

internal class UserProfileResponseParser(
    private val service: AppsPrizeNetworkClient,
    private val onSuccess: (OfferwallStatus) -> Unit,
    private val onError: (String) -> Unit
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        val userProfile = result.mapCatching { responseBody ->
            service.json.decodeFromString(OfferwallStatus.serializer(), responseBody)
        }
        userProfile.getOrNull()?.let(onSuccess)
        // Transport errors and decode errors both arrive here under the same message prefix.
        userProfile.exceptionOrNull()?.let { throwable -> onError("FetchUser: failed:$throwable") }
    }
}
