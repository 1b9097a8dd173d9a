/*
 * Serializable payload pairing campaign_ids with an optional user_info OfferwallStatus, which
 * carries a factor and promotion settings.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AppsTaskRewardData(
    @SerialName("campaign_ids")
    val campaignIds: List<Int>,

    @SerialName("user_info")
    val userInfo: OfferwallStatus?
)
