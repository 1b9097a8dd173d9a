package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.Campaign
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the data structure for app support information.
 *
 * @property campaign The associated campaign information, if any.
 * @property token The token, serialized as `token`.
 * @property userId The user id, serialized as `user_id`.
 */
@Serializable
internal data class AppSupportData(
    val token: String,
    @SerialName("user_id") val userId: String,
    val campaign: Campaign?,
)
