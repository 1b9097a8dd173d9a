package com.fentavio.appsprize.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.platform.UriHandler
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.PromotionItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.content.campaign.offer.OfferAppsView
import com.fentavio.appsprize.ui.viewmodels.ItemActionLauncher
import com.fentavio.appsprize.ui.viewmodels.OfferwallViewModel
import com.fentavio.appsprize.ui.viewmodels.PermissionViewModel
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel
import kotlinx.coroutines.launch

/**
 * Builds the Offers tab screen for a navigation destination; invoke is called as a composable with
 * the back stack entry, which it does not read.
 */
internal class OffersTabContent(
    private val mainViewModel: TrackingViewModel,
    private val styleConfig: AppsPrizeStyleConfig,
    private val campaigns: State<List<CampaignItem>>,
    private val offersState: State<PromotionItem?>,
    private val onCampaignSelected: (Int) -> Unit,
    private val onOfferAction1: () -> Unit,
    private val onOfferAction2: () -> Unit,
    private val onOfferAction3: () -> Unit,
    private val onOfferAction4: () -> Unit,
    private val offersViewModel: PermissionViewModel,
    private val campaignsViewModel: OfferwallViewModel,
    private val uriHandler: UriHandler
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Keyed on mainViewModel, so the opened event fires once per entry into composition and
        // again only if that view model instance changes, not on every recomposition.
        LaunchedEffect(mainViewModel) {
            // The "offers opened" event is only sent while the flag is set
            if(!offersViewModel.consentGivenFlow.value) return@LaunchedEffect

            // Ids are read once when the effect starts; campaigns that arrive later are not
            // included in this event.
            val ids = campaigns.value.map { it.id }
            mainViewModel.sendEvent(
                type = AnalyticsEvent.OffersOpened,
                properties = TrackProperties(
                    allCampaignIds = ids
                )
            )
        }
        // The four offer callbacks are passed through unchanged, in MainScreen's order: FAQ, VPN,
        // usage access and consent.
        OfferAppsView(
            style = styleConfig,
            data = campaigns.value,
            promotion = offersState.value,
            onItemClick = { campaign ->
                onCampaignSelected(campaign.id)
            },
            onButtonClicked = { campaign ->
                mainViewModel.sendEvent(
                    type = AnalyticsEvent.CampaignClicked,
                    properties = com.fentavio.appsprize.data.entity.TrackProperties(
                        campaignIds = listOf(campaign.id)
                    )
                )
                campaignsViewModel.viewModelScope.launch {
                    // Runs inside campaignsViewModel's scope, so the launched work outlives this
                    // composable but is cancelled when that view model is cleared.
                    com.fentavio.appsprize.ui.viewmodels.ItemActionLauncher(campaignsViewModel, campaign)()
                }
                uriHandler.openUri(campaign.trackingUrl)
            },
            onFAQClicked = onOfferAction1,
            onVPNClicked = onOfferAction2,
            onUsageClicked = onOfferAction3,
            onConsentClicked = onOfferAction4
        )
    }
}
