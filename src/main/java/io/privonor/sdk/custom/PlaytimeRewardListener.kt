package io.privonor.sdk.custom

/**
 * Receives the user's coins, or why they could not be read.
 */
interface PlaytimeRewardListener {
    fun onSuccess(response: PlaytimeRewardResponse)
    /**
     * Gets the network error, a non-2xx HTTP status or a JSON parse failure.
     */
    fun onError(exception: Exception)
    fun onNotInitialized()
    fun onTosIsNotAccepted()
}
