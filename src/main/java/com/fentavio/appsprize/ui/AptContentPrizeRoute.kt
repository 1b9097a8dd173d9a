/*
 * Composable route for one campaign's detail view. It collects the offerwall view model's task
 * list and dialog flows as State, reads campaign_id from the back stack entry, and hands all three
 * to CampaignDetailScreen. Cancel pops back through the navigator, and support opens the Support
 * route carrying the same id.
 */
package com.fentavio.appsprize.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry

import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.ui.screens.CampaignDetailScreen
import com.fentavio.appsprize.ui.viewmodels.OfferwallViewModel

internal class AptContentPrizeRoute(
    private val navigator: AptNavController,
    private val offerwallViewModel: OfferwallViewModel,
    private val styleConfigState: State<AppsPrizeStyleConfig>
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        OnBackHandler(navController = navigator)
        // Each .value read below makes this composable recompose when the flow emits a new value.
        val taskList = offerwallViewModel.taskListFlow.collectAsState()
        val dialog = offerwallViewModel.dialogFlow.collectAsState()

        // Null when the entry has no arguments bundle; if a bundle exists without the key,
        // Bundle.getInt gives 0. A null id later becomes "-1" in the support action.
        val campaignId = backStackEntry.arguments?.getInt("campaign_id")
        CampaignDetailScreen(
            style = styleConfigState.value,
            campaigns = taskList.value,
            campaignId = campaignId,
            promotion = dialog.value,
            onCancel = AptContentBackAction(navigator = navigator),
            navigateSupport = AptContentSupportAction(navigator = navigator, campaignId = campaignId)
        )
    }
}
