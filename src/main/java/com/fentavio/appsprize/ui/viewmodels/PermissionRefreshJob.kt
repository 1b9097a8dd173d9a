package com.fentavio.appsprize.ui.viewmodels

/**
 * Internal helper for refreshing cached permission states.
 */
internal suspend fun PermissionViewModel.refreshPermissionStates() {
    // Only usage access and the VPN state are re-read; consent and onboarding keep the values set
    // through this view model.
    usageAccessGranted.value = permissionListener.isUsageAccessGranted()
    vpnActive.value = permissionListener.isVpnActive()
}
