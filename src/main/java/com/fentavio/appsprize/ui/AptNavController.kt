package com.fentavio.appsprize.ui

import androidx.navigation.NavHostController
import com.fentavio.appsprize.util.findActivity

/**
 * Acts as a controller for the navigation host, managing screen transitions and back navigation.
 * It stores the pending routes of [initialQueue] in [pendingScreens] and shows each screen only if
 * [onCondition] allows it.
 */
internal data class AptNavController(
    private val controller: NavHostController,
    internal val initialQueue: List<AppRoute>,
    private val onCondition: (AptNavController, AppRoute) -> Boolean
) {
    /** The navigation controller of the NavHost that this controller drives. */
    val navController: NavHostController get() = controller

    // screens still waiting to be shown
    internal val pendingScreens = initialQueue.toMutableList()

    /*
    * navigates to [screen] unless it is already the current screen,
    * filling the route placeholders from [args] when given
    */
    fun navigateTo(screen: AppRoute, args: Map<String, String>?) {
        // Matched by substring so routes with filled arguments still match; the first AppRoute in
        // values() order whose route is contained wins.
        val currentScreen = controller.currentBackStackEntry?.destination?.route?.let { route ->
            AppRoute.values().find { route.contains(it.route) }
        }
        // This keeps the same screen from being pushed twice.
        if (screen == currentScreen) return

        val route = if (args != null) {
            // Example: fullPath "item/{id}" with args {id=7} gives "item/7".
            args.entries.fold(screen.fullPath) { acc, (key, value) -> acc.replace("{$key}", value) }
        } else {
            screen.route
        }

        controller.navigate(route) {
            // Going to defaultRoute pops back to the start destination so the stack does not keep
            // growing.
            if (screen == defaultRoute) {
                popUpTo(controller.graph.startDestinationId)
            }
        }
    }

    /*
    * takes pendingScreens one by one and navigates to the first one that passes onCondition
     */
    fun navigateNext() {
        // Screens rejected by onCondition are removed for good, and an empty queue does nothing.
        val nextScreen = pendingScreens.removeFirstOrNull() ?: return
        if (onCondition(this, nextScreen)) {
            navigateTo(screen = nextScreen, args = null)
        } else {
            navigateNext()
        }
    }

    /*
    * pops the current route when the previous screen is a real one (not Empty),
    * otherwise finishes the activity
     */
    internal fun navigateBack() {
        // A previous entry of Empty counts as having no previous screen.
        val startScreen = controller.previousBackStackEntry?.destination?.route?.let { route ->
            AppRoute.values().find { route.contains(it.route) }
        }?.takeIf { it != AppRoute.Empty }
        if (startScreen != null) {
            val popped = controller.currentBackStackEntry?.destination?.route?.let { currentRoute ->
                controller.popBackStack(currentRoute, inclusive = true)
            }
            if (popped != null) return
        }
        // The activity is finished when there is no real previous screen or no current route to
        // pop.
        controller.context.findActivity()?.finish()
    }
}
