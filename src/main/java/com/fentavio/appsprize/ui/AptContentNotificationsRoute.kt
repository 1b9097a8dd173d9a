package com.fentavio.appsprize.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry

import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.ui.screens.RankContent
import com.fentavio.appsprize.ui.viewmodels.OfferwallViewModel

/**
 * Route that shows RankContent from the offerwall view model's status flow.
 */
internal class AptContentNotificationsRoute(
    private val navigator: AptNavController,
    private val notificationsViewModel: OfferwallViewModel,
    private val styleConfigState: State<AppsPrizeStyleConfig>
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        OnBackHandler(navigator = navigator)
        // The State object itself is passed on, so RankContent reads the current status.
        val status = notificationsViewModel.statusFlow.collectAsState()
        RankContent(
            config = styleConfigState.value,
            status = status,
            action = AptContentNavigateBackAction(navigator = navigator)
        )
    }
}
