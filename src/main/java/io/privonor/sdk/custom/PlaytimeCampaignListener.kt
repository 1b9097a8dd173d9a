package io.privonor.sdk.custom

/**
 * Receives the partner apps of a request, or why there are none.
 */
interface PlaytimeCampaignListener {
    fun onSuccess(response: PlaytimeCampaignResponse)
    fun onError(error: PlaytimeCampaignResponseError)
    /**
     * Also comes when no context was ever given to any call.
     */
    fun onNotInitialized()
    fun onTosIsNotAccepted()
}
