package com.fentavio.appsprize.ui

/**
 * Opens Support for a given campaign, which may be null.
 */
internal class AptContentSupportAction(
    private val navigator: AptNavController,
    private val campaignId: Int?
) {
    /**
     * The campaign id is passed as a string under the key "campaign_id".
     */
    operator fun invoke() {
        navigator.navigateTo(
            AppRoute.Support,
            mapOf("campaign_id" to "${campaignId.toString()}")
        )
    }
}
