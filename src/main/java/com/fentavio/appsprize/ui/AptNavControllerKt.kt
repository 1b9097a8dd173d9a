package com.fentavio.appsprize.ui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

val defaultRoute = AppRoute.Main

@Composable
fun AptNavHost(navController: AptNavController, builder: NavGraphBuilder.() -> Unit) {
    OnBackHandler(navController)

    // The graph always starts on the empty placeholder route, and the caller's builder adds the
    // real screens after it.
    NavHost(
        navController = navController.navController,
        startDestination = AppRoute.Empty.route,
        route = "appsprize",
        builder = {
            composable(AppRoute.Empty.route) { }
            builder()
        }
    )
}

@Composable
fun OnBackHandler(navController: AptNavController) {
    // Back presses go to the controller's own navigateBack, not the default pop.
    BackHandler(onBack = { navController.navigateBack() })
}
