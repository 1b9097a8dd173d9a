package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answer to the tracked app usage: the ids of the campaigns the server blocks; a missing key
 * blocks none.
 */
@Serializable
internal data class CampaignIdsResponse(
    @SerialName("campaign_ids") val campaignIds: List<Int>? = null
)
