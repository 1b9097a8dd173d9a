package com.fentavio.appsprize.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.fentavio.appsprize.ui.viewmodels.OfferwallViewModel
import com.fentavio.appsprize.util.findActivity

/**
 * Hands the Main route's display state to the activity that shows it: with [fullscreenEnabled]
 * its window hides the system bars, otherwise it shows them. [onboardingDone] (the onboarding is
 * done) is taken as of this composition; the activity reads nothing more from it.
 */
@Composable
internal fun CollectActivity(viewModel: OfferwallViewModel, fullscreenEnabled: Boolean, onboardingDone: Boolean) {
    // Without an activity in the context chain nothing happens, and the system bars keep their
    // current state.
    val activity = LocalContext.current.findActivity() ?: return
    // Keyed on all three arguments, so a change to any of them reapplies the bar visibility.
    LaunchedEffect(viewModel, fullscreenEnabled, onboardingDone) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        if (fullscreenEnabled) {
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
    }
}
