/*
 * Renders the detail route. It installs the shared back handler, then shows the support screen for
 * the campaign id read from the back-stack entry's arguments, or for no campaign.
 */
package com.fentavio.appsprize.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.ui.screens.SupportScreen

internal class DetailRouteContent(
    private val navController: AptNavController,
    private val styleState: State<AppsPrizeStyleConfig>
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        OnBackHandler(navController)

        // A missing campaign id (-1) is passed on as null
        val detailedCampaignId = backStackEntry.arguments?.getInt("campaign_id", -1)?.let { id ->
            if (id == -1) null else id
        }

        // The style is read from state, so a style change recomposes the screen.
        SupportScreen(
            style = styleState.value,
            id = detailedCampaignId
        )
    }
}
