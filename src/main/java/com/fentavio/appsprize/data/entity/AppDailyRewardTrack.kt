package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Daily reward tracking of a campaign
 */
@Serializable
internal data class AppDailyRewardTrack(
    @SerialName("campaign_id")
    val campaignId: Int,
    @SerialName("daily_time")
    val dailyTime: Long? = null
)
