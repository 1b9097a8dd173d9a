/*
 * Composable route that installs the back handler for the navigator and shows FAQScreen styled
 * from the current config.
 */
package com.fentavio.appsprize.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.ui.screens.FAQScreen

internal class AptContentInfoRoute(
    private val navigator: AptNavController,
    private val styleConfigState: State<AppsPrizeStyleConfig>
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        OnBackHandler(navController = navigator)
        // The support link opens Support with campaign_id "-1", the value used when no campaign is
        // in scope.
        FAQScreen(
            style = styleConfigState.value,
            navigateSupport = AptContentSupportNoCampaignAction(navigator = navigator)
        )
    }
}
