package com.fentavio.appsprize.ui.viewmodels

/**
 * Fallback [PermissionActions] for a composition that no activity provides: every check answers
 * false and every update is dropped.
 */
internal class DefaultPermissionListener : PermissionActions {
    /**
     * With every check false, callers treat onboarding, consent and usage access as not done, and
     * no VPN as active.
     */
    override fun isOnboardingDone(): Boolean = false

    override fun isConsentGiven(): Boolean = false

    override fun setConsentGiven(enabled: Boolean) {
        // No-op: nothing is stored without an activity
    }

    override fun setOnboardingDone(enabled: Boolean) {
        // No-op: nothing is stored without an activity
    }

    override fun isUsageAccessGranted(): Boolean = false

    override fun isVpnActive(): Boolean = false
}
