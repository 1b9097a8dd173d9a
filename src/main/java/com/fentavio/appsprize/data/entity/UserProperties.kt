/*
 * Serializable user identifiers and segment with snake_case keys; the ab_set string map may be
 * null.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class UserProperties(
    @SerialName("ad_id") val advertisingId: String,
    @SerialName("user_id") val userId: String,
    @SerialName("device_id") val deviceId: String,
    @SerialName("user_segment") val userSegment: String,
    @SerialName("ab_set") val abSets: Map<String, String>?,
)
