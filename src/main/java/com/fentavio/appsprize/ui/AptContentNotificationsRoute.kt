package com.fentavio.appsprize.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry

import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.ui.screens.RankScreen
import com.fentavio.appsprize.ui.viewmodels.OfferwallViewModel

/**
 * Route that shows RankScreen from the offerwall view model's status flow.
 */
internal class AptContentNotificationsRoute(
    private val navigator: AptNavController,
    private val offerwallViewModel: OfferwallViewModel,
    private val styleConfigState: State<AppsPrizeStyleConfig>
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        OnBackHandler(navController = navigator)
        // The State object itself is passed on, so RankScreen reads the current status.
        val status = offerwallViewModel.statusFlow.collectAsState()
        RankScreen(
            style = styleConfigState.value,
            userInfo = status,
            onCancel = AptContentNavigateBackAction(navigator = navigator)
        )
    }
}
