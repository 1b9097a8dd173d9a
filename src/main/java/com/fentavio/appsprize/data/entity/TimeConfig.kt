package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One time level of a campaign: the play time in seconds that earns [points]. Completion and
 * progress are body fields, so they are stored with the campaign but set after construction.
 */
@Serializable
internal class TimeConfig(
    @SerialName("level")
    val level: Int,
    @SerialName("total_time")
    val second: Int,
    @SerialName("desc")
    val description: String? = null,
    @SerialName("currency")
    val currency: String = "",
    @SerialName("end_ts")
    val endTimestamp: Long? = null,
    @SerialName("total_points")
    private val totalPoints: Float = 0f
) {
    /**
     * Body properties with backing fields are still decoded; a missing completed key leaves false.
     */
    @SerialName("completed")
    var isCompleted: Boolean = false
    @SerialName("progress")
    var progress: Long? = null

    /**
     * Exposes the private total_points value read-only; a missing key yields 0.
     */
    fun points(): Float = totalPoints
}
