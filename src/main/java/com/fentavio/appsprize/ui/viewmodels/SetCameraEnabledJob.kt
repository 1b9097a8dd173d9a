package com.fentavio.appsprize.ui.viewmodels

/**
 * Internal helper for updating camera permission state.
 *
 * @param enabled Whether camera access should be available.
 */
internal suspend fun PermissionViewModel.applyCameraEnabled(enabled: Boolean) {
    // Same order as tracking: listener first, then the flow observers read.
    permissionListener.setCameraEnabled(enabled)
    cameraEnabled.value = enabled
}
