/*
 * Renders the main route. It collects the offerwall view model's flows as Compose state and passes
 * them to the main screen. It runs ObserveCampaignEffect whenever a campaign is selected. Only the
 * selection flow drives navigation; the other flows only supply what the screen draws. It installs
 * the shared back handler so that back presses use the nav controller's own back logic.
 */
package com.fentavio.appsprize.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.OptionItems
import com.fentavio.appsprize.ui.screens.MainScreen
import com.fentavio.appsprize.ui.viewmodels.OfferwallViewModel
import com.fentavio.appsprize.ui.viewmodels.PermissionViewModel

internal class HomeRouteContent(
    private val navController: AptNavController,
    private val viewModel: OfferwallViewModel,
    private val permissionViewModel: PermissionViewModel,
    private val settings: OptionItems,
    private val styleState: State<AppsPrizeStyleConfig>
) {

    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        OnBackHandler(navController)

        val selectedTaskState: State<CampaignItem?> =
            viewModel.selectedTaskFlow.collectAsState()

        val taskListState = viewModel.taskListFlow.collectAsState()

        val statusCardState = viewModel.statusFlow.collectAsState()

        val bannerState = viewModel.bannerFlow.collectAsState()

        val dialogItemState = viewModel.dialogFlow.collectAsState()

        // Keyed on the selection, so the effect restarts for each new campaign. When the effect
        // clears the selection back to null, it restarts again and returns at once.
        LaunchedEffect(key1 = selectedTaskState.value) {
            ObserveCampaignEffect(
                campaignState = selectedTaskState,
                viewModel = viewModel,
                permissionViewModel = permissionViewModel,
                settings = settings,
                navController = navController
            )()
        }

        // The screen receives states rather than values and reads them itself.
        MainScreen(
            style = styleState.value,
            campaignState = taskListState,
            userState = statusCardState,
            notificationState = bannerState,
            promotionState = dialogItemState,
            navController = navController
        )
    }
}
