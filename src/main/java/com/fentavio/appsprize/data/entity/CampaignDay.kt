package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One daily quest of a campaign: the play time in [seconds] on one day that earns [points].
 */
@Serializable
internal class CampaignDay(
    @SerialName("day_id")
    val dayId: String,
    @SerialName("level")
    val level: Int = 0,
    @SerialName("seconds")
    val seconds: Long = 0,
    @SerialName("points")
    val points: Float = 0f,
    @SerialName("currency")
    val currency: String = "",
    @SerialName("desc")
    val description: String? = null,
    @SerialName("completed")
    val isCompleted: Boolean = false
)
