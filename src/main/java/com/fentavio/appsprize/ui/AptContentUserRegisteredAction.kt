package com.fentavio.appsprize.ui

import androidx.lifecycle.viewModelScope
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.viewmodels.PermissionViewModel
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel
import com.fentavio.appsprize.ui.viewmodels.applyConsentGiven
import kotlinx.coroutines.launch

/**
 * Runs when the user agrees to the registration consent.
 */
internal class AptContentUserRegisteredAction(
    private val permissionViewModel: PermissionViewModel,
    private val navigator: AptNavController,
    private val trackingViewModel: TrackingViewModel
) : () -> Unit {
    override operator fun invoke() {
        // The consent flag is set in a coroutine on the view model scope. It is not awaited, so
        // navigation and the event go ahead at once, and the job keeps running after this screen
        // leaves.
        permissionViewModel.viewModelScope.launch {
            permissionViewModel.applyConsentGiven(true)
        }
        // Agreeing continues with the next step, unlike denial, which jumps to Main. The queue is
        // offered again from its start, so a consent opened from Main also moves on.
        RefreshNavBackStack(navigator)()
        trackingViewModel.sendEvent(
            AnalyticsEvent.UserRegistered,
            null
        )
    }
}
