package com.fentavio.appsprize.ui.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel for managing and exposing permission-related states
 * (consent, usage access, onboarding and VPN).
 * Receives a [PermissionActions] instance for accessing and updating permission states.
 */
internal class PermissionViewModel(val permissionListener: PermissionActions) : ViewModel() {
    /**
     * Indicates whether the user's consent is given (stored as
     * apt_consent_permission, or consent switched off by the server).
     */
    val consentGiven = MutableStateFlow(permissionListener.isConsentGiven())

    /**
     * Public StateFlow for observing the consent state.
     */
    val consentGivenFlow: StateFlow<Boolean> = consentGiven.asStateFlow()

    /**
     * Indicates whether usage access is granted to this app.
     */
    val usageAccessGranted = MutableStateFlow(permissionListener.isUsageAccessGranted())

    /**
     * Public StateFlow for observing the usage access state.
     */
    val usageAccessGrantedFlow: StateFlow<Boolean> = usageAccessGranted.asStateFlow()

    /**
     * Indicates whether the onboarding is done or skipped (stored as
     * apt_onboarding, or onboarding switched off by the server).
     */
    val onboardingDone = MutableStateFlow(permissionListener.isOnboardingDone())

    /**
     * Public StateFlow for observing the onboarding state.
     */
    val onboardingDoneFlow: StateFlow<Boolean> = onboardingDone.asStateFlow()

    /**
     * Indicates whether a VPN is active, which keeps campaigns closed.
     */
    val vpnActive = MutableStateFlow(permissionListener.isVpnActive())

    /**
     * Public StateFlow for observing the VPN state.
     */
    val vpnActiveFlow: StateFlow<Boolean> = vpnActive.asStateFlow()
}
