/*
 * Holds decoded campaign_levels task groups; the list is null when that key is absent.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class TaskLevelResponse(
    @SerialName("campaign_levels") val campaignEvents: List<TaskGroup>? = null
)
