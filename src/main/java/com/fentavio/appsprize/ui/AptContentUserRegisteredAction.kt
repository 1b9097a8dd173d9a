package com.fentavio.appsprize.ui

import androidx.lifecycle.viewModelScope
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.viewmodels.PermissionViewModel
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel
import kotlinx.coroutines.launch

/**
 * Runs when the user agrees to the registration consent.
 */
internal class AptContentUserRegisteredAction(
    private val homeViewModel: PermissionViewModel,
    private val navigator: AptNavController,
    private val registerViewModel: TrackingViewModel
) {
    operator fun invoke() {
        // The camera flag is set in a coroutine on the view model scope. It is not awaited, so
        // navigation and the event go ahead at once, and the job keeps running after this screen
        // leaves.
        homeViewModel.viewModelScope.launch {
            SetCameraEnabledJob(homeViewModel = homeViewModel, value = true)
        }
        // Agreeing continues with the next step, unlike denial, which jumps to Main.
        navigator.navigateNext()
        registerViewModel.sendEvent(
            AnalyticsEvent.UserRegistered,
            null
        )
    }
}
