/*
 * Holds one campaign's tracked usage as a serializable record with snake_case JSON keys; completed
 * levels and reward total are mutable, and copy() resets them to defaults.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because dailyTime has a default, JSON without "daily_time" still decodes, giving 0.
 */
@Serializable
internal data class CampaignProgress(
    @SerialName("campaign_id") val campaignId: Int,
    @SerialName("package_name") val packageName: String,
    @SerialName("start_time_ts") val startTime: Long,
    @SerialName("total_time") val totalTime: Long,
    @SerialName("reward_time") val rewardTime: Long,
    @SerialName("daily_time") val dailyTime: Long = 0
) {
    // Kept out of equals/hashCode/toString
    @SerialName("completed_levels")
    var completedLevels: List<TimeConfig> = emptyList()

    @SerialName("total_rewards")
    var totalRewards: Float = 0.0f
}
