/*
 * Replaces any pending screens with the initial queue, then navigates to the next one.
 */
package com.fentavio.appsprize.ui

internal class RefreshNavBackStack(
    private val navController: AptNavController
) {
    operator fun invoke() {
        navController.apply {
            pendingScreens.clear()
            pendingScreens.addAll(initialQueue)
            navigateNext()
        }
    }
}
