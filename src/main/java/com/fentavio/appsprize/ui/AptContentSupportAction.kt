package com.fentavio.appsprize.ui

/**
 * Opens Support for a given campaign, which may be null.
 */
internal class AptContentSupportAction(
    private val navigator: AptNavController,
    private val campaignId: Int?
) : () -> Unit {
    /**
     * The campaign id is passed as a string under the key "campaign_id"; no campaign is "-1".
     */
    override operator fun invoke() {
        navigator.navigateTo(
            AppRoute.Support,
            mapOf("campaign_id" to "${campaignId ?: -1}")
        )
    }
}
