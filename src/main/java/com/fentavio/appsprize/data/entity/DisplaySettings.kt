package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults fill missing keys: every campaign kind allowed, onboarding and consent on, Ceil rounding.
 */
@Serializable
internal data class DisplaySettings(
    @SerialName("allowed_campaigns") val allowedCampaigns: OfferwallFlags = OfferwallFlags(),
    @SerialName("on_boarding_enabled") val onBoardingEnabled: Boolean = true,
    @SerialName("consent_enabled") val consentEnabled: Boolean = true,
    @SerialName("round_type") val roundType: RoundType = RoundType.Ceil
)
