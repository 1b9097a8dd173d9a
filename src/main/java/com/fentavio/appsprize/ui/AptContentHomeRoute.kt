/*
 * Composable body of the onboarding route: on each composition it installs the shared back handler
 * for the navigator, then shows OnBoardingScreen with the current style.
 */
package com.fentavio.appsprize.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.ui.screens.OnBoardingScreen
import com.fentavio.appsprize.ui.viewmodels.PermissionViewModel

internal class AptContentHomeRoute(
    private val navigator: AptNavController,
    private val styleConfigState: State<AppsPrizeStyleConfig>,
    private val permissionViewModel: PermissionViewModel
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        OnBackHandler(navController = navigator)
        // Reading styleConfigState.value here makes this route recompose when the style changes;
        // cancelling onboarding runs RefreshCampaignsOnClick built from the permission view model
        // and the navigator.
        OnBoardingScreen(
            style = styleConfigState.value,
            onCancel = RefreshCampaignsOnClick(permissionViewModel = permissionViewModel, navController = navigator)
        )
    }
}
