package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A promotion of the user: its reward multiplier and its window in epoch seconds; a missing
 * bound leaves that side open.
 */
@Serializable
internal data class MultiplierSettings(
    @SerialName("multiplier")
    val multiplier: Float? = null,
    @SerialName("start_ts")
    val startTime: Long? = null,
    @SerialName("end_ts")
    val endTime: Long? = null
)
