/*
 * Implements PermissionActions for the permission view model and keeps the onboarding and consent
 * flags in PermissionsStorage. The onboarding and consent checks first look at the current
 * offerwall state through the weak activity reference. If that state turns the step off, the step
 * counts as done whatever storage holds; otherwise the stored boolean is used. The two remaining
 * checks call permission helpers with the application context.
 */
package com.fentavio.appsprize.ui

import com.fentavio.appsprize.data.storage.PermissionsStorage
import com.fentavio.appsprize.ui.viewmodels.PermissionActions
import com.fentavio.appsprize.util.permissions.LocationPermissions
import com.fentavio.appsprize.util.permissions.NotificationPermissions
import java.lang.ref.WeakReference

internal class AptStateAdapter(
    private val activityRef: WeakReference<AptActivity>,
    private val storage: PermissionsStorage,
    private val context: AptActivity
) : PermissionActions {

    override fun setOnboardingDone(value: Boolean) {
        // The write is not synchronous, so a read right after it may come before it is saved.
        storage.putValue(key = "apt_onboarding", value = value, synchronous = false)
    }

    // treated as done when the offerwall state has onboarding turned off
    override fun isOnboardingDone(): Boolean {
        // If the activity has been collected, or the state is null, this falls through to storage.
        val value = activityRef.get()
            ?.mainViewModel
            ?.offerwallStateFlow
            ?.value


        if (value != null && !value.onBoardingEnabled) {
            return true
        }

        // A missing or non-Boolean value counts as false.
        return storage.preferences.all["apt_onboarding"] as? Boolean ?: false
    }

    override fun setConsentGiven(value: Boolean) {
        storage.putValue(key = "apt_consent_permission", value = value, synchronous = false)
    }

    // treated as given when the offerwall state has consent turned off
    override fun isConsentGiven(): Boolean {
        val value = activityRef.get()
            ?.mainViewModel
            ?.offerwallStateFlow
            ?.value

        if (value != null && !value.consentEnabled) {
            return true
        }

        // As with onboarding, a missing or non-Boolean value counts as false.
        return storage.preferences.all["apt_consent_permission"] as? Boolean ?: false
    }

    override fun isVpnActive(): Boolean {
        return NotificationPermissions.isGranted(context.applicationContext)
    }

    override fun isUsageAccessGranted(): Boolean {
        return LocationPermissions.isGranted(context.applicationContext)
    }
}
