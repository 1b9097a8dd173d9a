package io.privonor.sdk.custom

/**
 * Receives the user's coins after the available coins were paid out, or why the payout failed.
 */
interface PlaytimePayoutListener {
    fun onSuccess(response: PlaytimeRewardResponse)
    fun onError(exception: Exception)
    fun onNotInitialized()
    /**
     * Comes before onNotInitialized, because the terms are checked first.
     */
    fun onTosIsNotAccepted()
}
