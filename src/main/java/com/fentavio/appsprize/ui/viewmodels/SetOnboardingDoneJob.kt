package com.fentavio.appsprize.ui.viewmodels

/**
 * Internal helper for recording whether the onboarding is done.
 *
 * @param enabled Whether the onboarding is done.
 */
internal suspend fun PermissionViewModel.applyOnboardingDone(enabled: Boolean) {
    // The listener is updated before the cached flow, so observers never see a state the listener
    // has not applied.
    permissionListener.setOnboardingDone(enabled)
    // An exception from setOnboardingDone skips this write, so onboardingDone keeps its previous
    // value.
    onboardingDone.value = enabled
}
