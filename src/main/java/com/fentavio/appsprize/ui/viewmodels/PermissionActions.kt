package com.fentavio.appsprize.ui.viewmodels

/**
 * PermissionActions is an interface that defines methods for managing camera, tracking,
 * location and notification permissions.
 * Implementations should provide methods for checking and updating these permissions.
 */
internal interface PermissionActions {
    /**
     * Checks whether tracking is currently enabled.
     * @return true if tracking is enabled, false otherwise.
     */
    fun isTrackingEnabled(): Boolean

    /**
     * Checks whether camera is currently enabled.
     * @return true if camera is enabled, false otherwise.
     */
    fun isCameraEnabled(): Boolean

    /**
     * Enables or disables camera based on the provided enabled state.
     * @param enabled true to enable camera, false to disable it.
     */
    fun setCameraEnabled(enabled: Boolean)

    /**
     * Enables or disables tracking based on the provided enabled state.
     * @param enabled true to enable tracking, false to disable it.
     */
    fun setTrackingEnabled(enabled: Boolean)

    /**
     * Checks whether location tracking is currently enabled.
     * @return true if location is enabled, false otherwise.
     */
    fun isLocationEnabled(): Boolean

    /**
     * Checks whether notifications are currently enabled.
     * @return true if notifications are enabled, false otherwise.
     */
    fun isNotificationEnabled(): Boolean
}
