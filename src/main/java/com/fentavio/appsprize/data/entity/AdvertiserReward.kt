/*
 * Serializable reward record under serial names level, total_time and total_points; the time may
 * be null, and the points can be reassigned.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AdvertiserReward(

    @SerialName("level")
    val level: Int,

    @SerialName("total_time")
    val totalTime: Int?,

    @SerialName("total_points")
    var totalPoints: Float
)
