/*
 * Holds the optional list of reward app ids read from the serialized "apps" field.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RewardAppData(
    /** List of reward apps. */
    @SerialName("apps") val rewardAppIds: List<String>? = null
)
