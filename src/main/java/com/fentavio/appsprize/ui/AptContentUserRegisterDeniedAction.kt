/*
 * Callback for declined consent: it first reports UserRegisterDenied to the tracking view model,
 * with no extra data, then navigates to AppRoute.Main.
 */
package com.fentavio.appsprize.ui

import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel

internal class AptContentUserRegisterDeniedAction(
    private val trackingViewModel: TrackingViewModel,
    private val navigator: AptNavController
) : () -> Unit {
    override operator fun invoke() {
        trackingViewModel.sendEvent(AnalyticsEvent.UserRegisterDenied, null)
        navigator.navigateTo(AppRoute.Main, null)
    }
}
