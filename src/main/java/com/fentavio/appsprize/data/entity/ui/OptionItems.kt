/*
 * Carries offerwall display options: which offerwall type to show and whether onboarding, consent
 * and fullscreen are on. Equality compares all four values, while hashing and text use only the
 * first three.
 */
package com.fentavio.appsprize.data.entity.ui

import com.fentavio.appsprize.config.AppsPrizeOfferwallType

internal class OptionItems(
    val offerwallType: AppsPrizeOfferwallType,
    val onBoardingEnabled: Boolean,
    val consentEnabled: Boolean,
    /** Whether the offerwall hides the system bars; no setting turns it on. */
    val fullscreenEnabled: Boolean = false,
) {
    /**
     * No-argument form: offerwall type ALL, onboarding and consent on, fullscreen left at its
     * default of off.
     */
    constructor() : this(
        offerwallType = AppsPrizeOfferwallType.ALL,
        onBoardingEnabled = true,
        consentEnabled = true
    )


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OptionItems) return false

        if (offerwallType != other.offerwallType) return false
        if (onBoardingEnabled != other.onBoardingEnabled) return false
        if (consentEnabled != other.consentEnabled) return false
        if (fullscreenEnabled != other.fullscreenEnabled) return false

        return true
    }

    /**
     * fullscreenEnabled is not hashed; items that differ only there are unequal but share a hash,
     * which still agrees with equals.
     */
    override fun hashCode(): Int {
        var result = offerwallType.hashCode()
        result = 31 * result + (if (onBoardingEnabled) 1 else 0)
        result = 31 * result + (if (consentEnabled) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "OptionItems(offerwallType=$offerwallType, onBoardingEnabled=$onBoardingEnabled, consentEnabled=$consentEnabled)"
    }


}
