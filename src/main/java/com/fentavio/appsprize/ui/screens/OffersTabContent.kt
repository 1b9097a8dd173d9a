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
    private val trackingViewModel: TrackingViewModel,
    private val styleConfig: AppsPrizeStyleConfig,
    private val campaigns: State<List<CampaignItem>>,
    private val promotionState: State<PromotionItem?>,
    private val onCampaignSelected: (Int) -> Unit,
    private val onFAQClicked: () -> Unit,
    private val onVPNClicked: () -> Unit,
    private val onUsageClicked: () -> Unit,
    private val onConsentClicked: () -> Unit,
    private val permissionViewModel: PermissionViewModel,
    private val offerwallViewModel: OfferwallViewModel,
    private val uriHandler: UriHandler
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Keyed on trackingViewModel, so the opened event fires once per entry into composition and
        // again only if that view model instance changes, not on every recomposition.
        LaunchedEffect(trackingViewModel) {
            // The "offers opened" event is only sent while consent is given
            if(!permissionViewModel.consentGivenFlow.value) return@LaunchedEffect

            // Ids are read once when the effect starts; campaigns that arrive later are not
            // included in this event.
            val ids = campaigns.value.map { it.id }
            trackingViewModel.sendEvent(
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
            promotion = promotionState.value,
            onItemClick = { campaign ->
                onCampaignSelected(campaign.id)
            },
            onButtonClicked = { campaign ->
                trackingViewModel.sendEvent(
                    type = AnalyticsEvent.CampaignClicked,
                    properties = TrackProperties(
                        campaignIds = listOf(campaign.id)
                    )
                )
                offerwallViewModel.viewModelScope.launch {
                    // Runs inside offerwallViewModel's scope, so the launched work outlives this
                    // composable but is cancelled when that view model is cleared.
                    ItemActionLauncher(offerwallViewModel, campaign)()
                }
                uriHandler.openUri(campaign.trackingUrl)
            },
            onFAQClicked = onFAQClicked,
            onVPNClicked = onVPNClicked,
            onUsageClicked = onUsageClicked,
            onConsentClicked = onConsentClicked
        )
    }
}
