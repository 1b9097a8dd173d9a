/*
 * Decodes a raw response string into BalanceInfo with the client's json and passes it to
 * onSuccess, or any failure to onError. As a (Result<String>) -> Unit, it fits sendRequest's
 * onResult.
 */
package com.fentavio.appsprize.data.managers.network

import com.fentavio.appsprize.data.entity.BalanceInfo

internal class UserResponseParser(
    private val service: AppsPrizeNetworkClient,
    private val onSuccess: (BalanceInfo) -> Unit,
    private val onError: (String) -> Unit
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        val userResponse = result.mapCatching { responseBody ->
            service.json.decodeFromString(BalanceInfo.serializer(), responseBody)
        }
        // onSuccess runs on whatever thread invoke is called from, which is the sending dispatcher
        // when called through sendRequest.
        userResponse.getOrNull()?.let(onSuccess)
        userResponse.exceptionOrNull()?.let { throwable -> onError("FetchUser: failed:$throwable") }
    }
}
