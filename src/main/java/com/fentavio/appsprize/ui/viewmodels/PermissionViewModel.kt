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
     * Indicates whether camera is enabled: the user's consent is given (stored as
     * apt_consent_permission, or consent switched off by the server).
     */
    val cameraEnabled = MutableStateFlow(permissionListener.isCameraEnabled())

    /**
     * Public StateFlow for observing camera enabled state.
     */
    val cameraEnabledFlow: StateFlow<Boolean> = cameraEnabled.asStateFlow()

    /**
     * Indicates whether location tracking is enabled: usage access is granted to this app.
     */
    val locationEnabled = MutableStateFlow(permissionListener.isLocationEnabled())

    /**
     * Public StateFlow for observing location enabled state.
     */
    val locationEnabledFlow: StateFlow<Boolean> = locationEnabled.asStateFlow()

    /**
     * Indicates whether tracking is enabled: the onboarding is done or skipped (stored as
     * apt_onboarding, or onboarding switched off by the server).
     */
    val trackingEnabled = MutableStateFlow(permissionListener.isTrackingEnabled())

    /**
     * Public StateFlow for observing tracking enabled state.
     */
    val trackingEnabledFlow: StateFlow<Boolean> = trackingEnabled.asStateFlow()

    /**
     * Indicates whether notifications are enabled: a VPN is active, which keeps campaigns closed.
     */
    val notificationEnabled = MutableStateFlow(permissionListener.isNotificationEnabled())

    /**
     * Public StateFlow for observing notification enabled state.
     */
    val notificationEnabledFlow: StateFlow<Boolean> = notificationEnabled.asStateFlow()
}
