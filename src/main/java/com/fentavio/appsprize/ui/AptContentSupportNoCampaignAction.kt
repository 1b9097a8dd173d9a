/*
 * Callback that opens AppRoute.Support with campaign_id fixed at "-1", marking that no campaign
 * applies.
 */
package com.fentavio.appsprize.ui

internal class AptContentSupportNoCampaignAction(private val navigator: AptNavController) : () -> Unit {
    override operator fun invoke() {
        navigator.navigateTo(AppRoute.Support, mapOf("campaign_id" to "-1"))
    }
}
