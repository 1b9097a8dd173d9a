package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults fill missing keys: flags of 0, onboarding and consent on, Ceil rounding.
 */
@Serializable
data class AppSettings(
    @SerialName("allowed_campaigns") val allowedCampaigns: OfferwallFlags = OfferwallFlags(0),
    @SerialName("on_boarding_enabled") val onBoardingEnabled: Boolean = true,
    @SerialName("consent_enabled") val consentEnabled: Boolean = true,
    @SerialName("round_type") val roundType: RoundType = RoundType.Ceil
)
