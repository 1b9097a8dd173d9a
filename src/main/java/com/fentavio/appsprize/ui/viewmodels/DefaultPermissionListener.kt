package com.fentavio.appsprize.ui.viewmodels

/**
 * Fallback [PermissionActions] for a composition that no activity provides: every check answers
 * false and every update is dropped.
 */
internal class DefaultPermissionListener : PermissionActions {
    override fun isTrackingEnabled(): Boolean = false

    override fun isCameraEnabled(): Boolean = false

    override fun setCameraEnabled(enabled: Boolean) {
        // No-op: nothing is stored without an activity
    }

    override fun setTrackingEnabled(enabled: Boolean) {
        // No-op: nothing is stored without an activity
    }

    override fun isLocationEnabled(): Boolean = false

    override fun isNotificationEnabled(): Boolean = false
}
