/*
 * Renders the active-campaigns tab. On entry it reports which campaigns are shown, then draws them
 * with ActiveAppsView and routes taps outward. The class holds its dependencies and is called like
 * a composable with a back stack entry, which it does not read. Item taps pass the campaign id to
 * onCampaignSelected, and the play button opens a link for the campaign's appId through
 * ActivityResolver.
 */
package com.fentavio.appsprize.ui.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.content.campaign.active.ActiveAppsView
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel
import com.fentavio.appsprize.util.ActivityResolver

internal class ActiveCampaignsTabContent(
    private val trackingViewModel: TrackingViewModel,
    private val styleConfig: AppsPrizeStyleConfig,
    private val campaigns: State<List<CampaignItem>>,
    private val onCampaignSelected: (Int) -> Unit,
    private val context: Context
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        LaunchedEffect(trackingViewModel) {
            // The ids are read once, when the effect starts. Later changes to campaigns do not
            // resend the event, so a list that is still empty at that moment is sent as empty.
            val ids = campaigns.value.map { it.id }
            trackingViewModel.sendEvent(
                type = AnalyticsEvent.YourAppsOpened,
                properties = TrackProperties(
                    allCampaignIds = ids
                )
            )
        }
        ActiveAppsView(
            style = styleConfig,
            data = campaigns.value,
            onItemClick = { campaign ->
                onCampaignSelected(campaign.id)
            },
            onPlayButtonClick = { campaign ->
                ActivityResolver.openLink(context, campaign.appId)
            }
        )
    }
}
