/*
 * Decides what a campaign selection does. It consumes the selected campaign and checks the
 * permission view model's current consent, VPN and usage-access values. It then opens the detail
 * route for that campaign when the offerwall type allows the campaign's kind.
 */
package com.fentavio.appsprize.ui

import androidx.compose.runtime.State
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.CampaignType
import com.fentavio.appsprize.data.entity.ui.OptionItems
import com.fentavio.appsprize.ui.viewmodels.OfferwallViewModel
import com.fentavio.appsprize.ui.viewmodels.PermissionViewModel
import com.fentavio.appsprize.ui.viewmodels.clearSelectedTask

internal class ObserveCampaignEffect(
    private val campaignState: State<CampaignItem?>,
    private val viewModel: OfferwallViewModel,
    private val permissionViewModel: PermissionViewModel,
    private val settings: OptionItems,
    private val navController: AptNavController
) {
    suspend operator fun invoke() {
        val campaignItem = campaignState.value ?: return
        // The selection is cleared before any check, so a click that the checks block is dropped
        // and does not wait for permissions to change.
        viewModel.clearSelectedTask()
        // These are one-time reads of the flows' current values; later changes do not re-run this
        // check.
        val isConsentGiven = permissionViewModel.consentGivenFlow.value
        val isVpnActive = permissionViewModel.vpnActiveFlow.value
        val isUsageAccessGranted = permissionViewModel.usageAccessGrantedFlow.value
        // Stops unless consent is given and no VPN is active.
        if (isConsentGiven.not() || isVpnActive) return

        val hasTask = settings.offerwallType.hasTask
        val hasTime = settings.offerwallType.hasTime
        // Task campaigns open detail when the offerwall has tasks; time campaigns also need
        // usage access to be granted. Anything else leaves the screen as it is.
        when {
            // For example, a Task campaign with id 7 navigates with campaign_id "7". A Time
            // campaign without usage access matches neither case.
            hasTask && campaignItem.type == CampaignType.Task ->
                navController.navigateTo(
                    screen = AppRoute.Detail,
                    args = mapOf("campaign_id" to campaignItem.id.toString())
                )

            hasTime && campaignItem.type == CampaignType.Time && isUsageAccessGranted ->
                navController.navigateTo(
                    screen = AppRoute.Detail,
                    args = mapOf("campaign_id" to campaignItem.id.toString())
                )
        }
    }
}
