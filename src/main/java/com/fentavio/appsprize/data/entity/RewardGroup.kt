/*
 * Maps a campaign's JSON record and its daily config list.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * campaign_id must be present; daily_config may be absent.
 */
@Serializable
internal data class RewardGroup(
    @SerialName("campaign_id") val campaignId: Int,
    @SerialName("daily_config") val dailyQuests: List<CampaignDay>? = null,
) {
    /**
     * Skipped by serialization, so it stays null until code assigns it.
     */
    @Transient
    var dailyQuestList: List<CampaignDay>? = null
}
