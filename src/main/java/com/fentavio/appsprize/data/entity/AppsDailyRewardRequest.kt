/*
 * Serializable body that pairs a campaign list with a nullable status object, written under the
 * key user_info.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AppsDailyRewardRequest(
    val campaigns: List<Campaign>,
    @SerialName("user_info")
    val userInfo: OfferwallStatus?
)
