/*
 * Holds one notification decoded from JSON, mapping snake_case keys to property names through
 * SerialName; the notification type and popup banner are optional and default to null.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, campaignId and campaignType lack defaults, so decoding fails if any of them is absent.
 */
@Serializable
internal data class AppNotification(
    @SerialName("id") val id: Int,
    @SerialName("playtime_campaign_id") val campaignId: Int,
    @SerialName("playtime_campaign_type") val campaignType: CampaignType,
    @SerialName("app_name") val appName: String = "",
    val description: String = "",
    @SerialName("icon_url") val iconUrl: String? = null,
    @SerialName("ts_created") val timestamp: Long? = null,

    @SerialName("type") val notificationType: NotificationType? = null,
    @SerialName("popup") val banner: Banner? = null
) {
    // Serialized, but kept out of equals, hashCode and toString.
    var hasRead: Boolean = false
}
