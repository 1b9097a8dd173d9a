package com.fentavio.appsprize.data.entity

/**
 * The special task rewards of one campaign and package, the counterpart of [PrimaryRewards].
 */
internal data class EventRewardBundle(
    val campaignId: Int,
    val packageName: String,
    val rewards: List<CampaignTask>
)
