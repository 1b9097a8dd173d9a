package com.fentavio.appsprize.ui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

val defaultRoute = AppRoute.Main

/**
 * Remembers one [AptNavController] over a new NavHost controller with the queued [initialQueue];
 * [onCondition] is read as of the latest composition each time the controller asks it.
 */
@Composable
internal fun rememberAptNavController(
    initialQueue: List<AppRoute>,
    onCondition: (AptNavController, AppRoute) -> Boolean
): AptNavController {
    val controller = rememberNavController()
    val condition by rememberUpdatedState(onCondition)
    return remember(controller, initialQueue) {
        AptNavController(controller, initialQueue) { navController, screen -> condition(navController, screen) }
    }
}

@Composable
internal fun AptNavHost(navController: AptNavController, builder: NavGraphBuilder.() -> Unit) {
    OnBackHandler(navController)

    // The graph always starts on the empty placeholder route, and the caller's builder adds the
    // real screens after it. The placeholder starts the queue once the graph is set.
    NavHost(
        navController = navController.navController,
        startDestination = AppRoute.Empty.route,
        route = "appsprize",
        builder = {
            composable(AppRoute.Empty.route) {
                LaunchedEffect(Unit) { RefreshNavBackStack(navController)() }
            }
            builder()
        }
    )
}

@Composable
internal fun OnBackHandler(navController: AptNavController) {
    // Back presses go to the controller's own navigateBack, not the default pop.
    BackHandler(onBack = { navController.navigateBack() })
}
