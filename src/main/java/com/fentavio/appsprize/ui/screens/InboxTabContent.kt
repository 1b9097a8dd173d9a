/*
 * Renders the inbox tab: it reports the inbox as opened, then draws InboxView from inboxState and
 * handles item taps. A tap sends a detail-clicked event with the notification's campaign id and
 * passes that campaign id to onNotificationSelected. It then launches PageLoadLauncher with the
 * notification's own id, in the view model taken from LocalAptViewModel.
 */
package com.fentavio.appsprize.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.InboxItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.content.inbox.InboxView
import com.fentavio.appsprize.ui.viewmodels.LocalAptViewModel
import com.fentavio.appsprize.ui.viewmodels.PageLoadLauncher
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel
import kotlinx.coroutines.launch

internal class InboxTabContent(
    private val trackingViewModel: TrackingViewModel,
    private val styleConfig: AppsPrizeStyleConfig,
    private val inboxState: State<InboxItem?>,
    private val onNotificationSelected: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Keyed on trackingViewModel so the inbox opened event is not resent on recomposition.
        LaunchedEffect(trackingViewModel) {
            trackingViewModel.sendEvent(AnalyticsEvent.InboxOpened)
        }

        // Read from the composition local on each composition; the tap handler captures whichever
        // instance was current then.
        val offerwallViewModel = LocalAptViewModel.current
        InboxView(
            style = styleConfig,
            dataState = inboxState,
            onItemClick = { notification ->
                trackingViewModel.sendEvent(
                    type = AnalyticsEvent.InboxDetailClicked,
                    properties = TrackProperties(
                        campaignIds = listOf(notification.campaignId)
                    )
                )
                onNotificationSelected(notification.campaignId)
                offerwallViewModel.viewModelScope.launch {
                    // Runs in that view model's scope, so it can finish after this composable
                    // leaves composition. It is given the notification id, while navigation above
                    // uses the campaign id.
                    PageLoadLauncher(offerwallViewModel, notification.id)()
                }
            }
        )
    }
}
