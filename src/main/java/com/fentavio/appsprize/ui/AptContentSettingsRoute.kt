/*
 * Composable route that installs the back handler and shows UsageAccessScreen with the current
 * style.
 */
package com.fentavio.appsprize.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.ui.screens.UsageAccessScreen

internal class AptContentSettingsRoute(
    private val navigator: AptNavController,
    private val styleConfigState: State<AppsPrizeStyleConfig>
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        OnBackHandler(navController = navigator)
        // Cancelling navigates to AppRoute.Main instead of calling navigateBack.
        UsageAccessScreen(
            style = styleConfigState.value,
            onCancel = AptContentMainNavigateAction(navigator = navigator)
        )
    }
}
