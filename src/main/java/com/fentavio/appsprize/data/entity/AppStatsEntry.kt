package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Foreground time of a single app taken from usage history
 */
@Serializable
internal data class AppStatsEntry(
    @SerialName("app_name")
    val appName: String,
    @SerialName("foreground_time")
    val foregroundTime: Long
)
