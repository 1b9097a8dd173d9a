package com.fentavio.appsprize.ui.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel for managing and exposing permission-related states
 * (camera, location, tracking and notifications).
 * Receives a [PermissionActions] instance for accessing and updating permission states.
 */
internal class PermissionViewModel(val permissionListener: PermissionActions) : ViewModel() {
    /**
     * Indicates whether camera is enabled.
     */
    val cameraEnabled = MutableStateFlow(permissionListener.isCameraEnabled())

    /**
     * Public StateFlow for observing camera enabled state.
     */
    val cameraEnabledFlow: StateFlow<Boolean> = cameraEnabled.asStateFlow()

    /**
     * Indicates whether location tracking is enabled.
     */
    val locationEnabled = MutableStateFlow(permissionListener.isLocationEnabled())

    /**
     * Public StateFlow for observing location enabled state.
     */
    val locationEnabledFlow: StateFlow<Boolean> = locationEnabled.asStateFlow()

    /**
     * Indicates whether tracking is enabled.
     */
    val trackingEnabled = MutableStateFlow(permissionListener.isTrackingEnabled())

    /**
     * Public StateFlow for observing tracking enabled state.
     */
    val trackingEnabledFlow: StateFlow<Boolean> = trackingEnabled.asStateFlow()

    /**
     * Indicates whether notifications are enabled.
     */
    val notificationEnabled = MutableStateFlow(permissionListener.isNotificationEnabled())

    /**
     * Public StateFlow for observing notification enabled state.
     */
    val notificationEnabledFlow: StateFlow<Boolean> = notificationEnabled.asStateFlow()
}
