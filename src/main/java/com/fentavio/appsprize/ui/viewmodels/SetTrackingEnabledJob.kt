package com.fentavio.appsprize.ui.viewmodels

/**
 * Internal helper for updating tracking permission state.
 *
 * @param enabled Whether tracking should be enabled.
 */
internal suspend fun PermissionViewModel.applyTrackingEnabled(enabled: Boolean) {
    // The listener is updated before the cached flow, so observers never see a state the listener
    // has not applied.
    permissionListener.setTrackingEnabled(enabled)
    trackingEnabled.value = enabled
}
