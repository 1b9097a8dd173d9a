/*
 * Reward tracking reply listing approved and blocked package ids; a missing list decodes as null.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RewardTrackResponse(
    @SerialName("approve_ids")
    val approvedPackages: List<String>? = null,
    @SerialName("blocked_ids")
    val blockedPackages: List<String>? = null
)
