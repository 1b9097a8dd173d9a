/*
 * Composable route for the consent screen. It installs the back handler, takes the tracking view
 * model from the composition local, and wires both outcomes of ConsentPermissionScreen to
 * navigation actions.
 */
package com.fentavio.appsprize.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.ui.screens.ConsentPermissionScreen
import com.fentavio.appsprize.ui.viewmodels.LocalTrackingViewModel
import com.fentavio.appsprize.ui.viewmodels.PermissionViewModel

internal class AptContentRegisterRoute(
    private val navigator: AptNavController,
    private val styleConfigState: State<AppsPrizeStyleConfig>,
    private val permissionViewModel: PermissionViewModel
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        OnBackHandler(navController = navigator)


        // Resolved from LocalTrackingViewModel at this point in the composition, then shared by
        // both actions below.
        val trackingViewModel = LocalTrackingViewModel.current
        // Declining logs UserRegisterDenied and goes to Main. Agreeing sets consent on the
        // permission view model, refreshes the back stack and logs UserRegistered.
        ConsentPermissionScreen(
            style = styleConfigState.value,
            onCancel = AptContentUserRegisterDeniedAction(trackingViewModel = trackingViewModel, navigator = navigator),
            onUpdateConsent = AptContentUserRegisteredAction(permissionViewModel = permissionViewModel, navigator = navigator, trackingViewModel = trackingViewModel)
        )
    }
}
