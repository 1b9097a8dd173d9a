package com.fentavio.appsprize.ui.viewmodels

/**
 * PermissionActions is an interface that defines methods for managing consent, onboarding,
 * usage access and VPN states.
 * Implementations should provide methods for checking and updating these permissions.
 */
internal interface PermissionActions {
    /**
     * Checks whether the onboarding is done.
     * @return true if the onboarding is done, false otherwise.
     */
    fun isOnboardingDone(): Boolean

    /**
     * Checks whether the user has given consent.
     * @return true if consent is given, false otherwise.
     */
    fun isConsentGiven(): Boolean

    /**
     * Records whether the user has given consent.
     * @param enabled true if consent is given, false otherwise.
     */
    fun setConsentGiven(enabled: Boolean)

    /**
     * Records whether the onboarding is done.
     * @param enabled true if the onboarding is done, false otherwise.
     */
    fun setOnboardingDone(enabled: Boolean)

    /**
     * Checks whether usage access is granted.
     * @return true if usage access is granted, false otherwise.
     */
    fun isUsageAccessGranted(): Boolean

    /**
     * Checks whether a VPN is active.
     * @return true if a VPN is active, false otherwise.
     */
    fun isVpnActive(): Boolean
}
