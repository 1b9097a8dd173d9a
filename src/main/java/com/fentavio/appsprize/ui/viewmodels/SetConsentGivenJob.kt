package com.fentavio.appsprize.ui.viewmodels

/**
 * Internal helper for recording whether consent is given.
 *
 * @param enabled Whether consent is given.
 */
internal suspend fun PermissionViewModel.applyConsentGiven(enabled: Boolean) {
    // Same order as onboarding: listener first, then the flow observers read.
    permissionListener.setConsentGiven(enabled)
    // If setConsentGiven throws, this write is skipped and the cached value stays unchanged.
    consentGiven.value = enabled
}
