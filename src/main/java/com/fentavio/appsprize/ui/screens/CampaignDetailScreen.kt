/*
 * Shows the detail view for one campaign picked by id from a list, and sends analytics events when
 * it opens, fails to open or is clicked. The campaign is resolved in a remembered derived state.
 * An effect keyed on that campaign reports a failed open and calls onCancel when nothing matches,
 * or records an impression otherwise. The button handler then branches on whether the campaign has
 * a reward item.
 */
package com.fentavio.appsprize.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.lifecycle.viewModelScope
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.PromotionItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.content.campaign.detail.campaignDetailView
import com.fentavio.appsprize.ui.viewmodels.ItemActionLauncher
import com.fentavio.appsprize.ui.viewmodels.LocalAptViewModel
import com.fentavio.appsprize.ui.viewmodels.LocalTrackingViewModel
import com.fentavio.appsprize.util.ActivityResolver
import kotlinx.coroutines.launch

@Composable
internal fun CampaignDetailScreen(
    style: AppsPrizeStyleConfig,
    campaigns: List<CampaignItem>?,
    campaignId: Int?,
    promotion: PromotionItem?,
    onCancel: () -> Unit,
    navigateSupport: () -> Unit
) {
    // Recomputed when campaigns or campaignId change; a null id, a null list or no matching id all
    // yield null, e.g. id 7 against ids [3, 5] gives null.
    val state = remember(campaigns, campaignId) {
        derivedStateOf {
            campaignId?.let { id ->
                campaigns?.firstOrNull { it.id == id }
            }
        }
    }

    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current
    val offerwallViewModel = LocalAptViewModel.current
    val trackingViewModel = LocalTrackingViewModel.current

    // Keyed on the resolved campaign, so it reruns only when the selection changes, not on every
    // recomposition.
    LaunchedEffect(state.value) {
        val campaign = state.value
        if (campaign == null) {
            // campaignIds is null when no id was passed, otherwise a one-element list holding the
            // requested id that matched nothing.
            trackingViewModel.sendEvent(
                AnalyticsEvent.CampaignDetailOpenFailed,
                TrackProperties(campaignIds = campaignId?.let { listOf(it) })
            )
            // Nothing is drawn meanwhile, because the view below is skipped for a null campaign.
            onCancel()
        } else {
            // The impression is only tracked for campaigns without a reward item
            if (campaign.rewardItem == null) {
                trackingViewModel.sendEvent(
                    AnalyticsEvent.CampaignDetailImpression, TrackProperties(
                        campaignIds = listOf(campaign.id)
                    )
                )
            }
        }
    }


    val campaign = state.value
    if (campaign != null) {
        campaignDetailView(
            style = style,
            item = campaign,
            promotion = promotion,
            onButtonClicked = {
                if (campaign.rewardItem != null) {
                    trackingViewModel.sendEvent(
                        AnalyticsEvent.CampaignDetailPlayNowClicked, TrackProperties(
                            campaignIds = listOf(campaign.id)
                        )
                    )
                    // Campaigns with a reward item open a link built from the app id instead of
                    // the tracking URL.
                    ActivityResolver.openLink(
                        context, campaign.appId
                    )
                } else {
                    trackingViewModel.sendEvent(
                        AnalyticsEvent.CampaignDetailClicked, TrackProperties(
                            campaignIds = listOf(campaign.id)
                        )
                    )
                    // The coroutine runs in the view model's scope, so it is not cancelled when
                    // this composable leaves composition.
                    offerwallViewModel.viewModelScope.launch {
                        ItemActionLauncher(
                            viewModel = offerwallViewModel, item = campaign
                        )()
                    }
                    // Opened at once, without waiting for the launched coroutine.
                    uriHandler.openUri(campaign.trackingUrl)
                }
            },
            navigateSupport = navigateSupport
        )
    }
}
