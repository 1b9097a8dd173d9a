/*
 * Holds one advertised app's id, start timestamp and reward, read from snake_case JSON keys.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AdvertiserApp(
    @SerialName("app_id")
    val appId: String,
    @SerialName("start_ts")
    val startTimestamp: Long,
    val reward: AdvertiserReward
)
