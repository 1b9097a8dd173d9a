package com.fentavio.appsprize.ui.viewmodels

/**
 * Internal helper for refreshing cached permission states.
 */
internal suspend fun PermissionViewModel.refreshPermissionStates() {
    // Only location and notification are re-read; camera and tracking keep the values set through
    // this view model.
    locationEnabled.value = permissionListener.isLocationEnabled()
    notificationEnabled.value = permissionListener.isNotificationEnabled()
}
