/*
 * Pairs the campaign progress list, read from the "rewards" key, with user info that may be null.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AppsRewardTrackData(

    @SerialName("rewards")
    val timeRewardItems: List<CampaignProgress>,
    @SerialName("user_info")
    val userInfo: OfferwallStatus?
)
