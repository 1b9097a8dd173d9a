/*
 * Groups a list of completed reward configs under one campaign id.
 */
package com.fentavio.appsprize.data.entity.ui

data class RewardItem(
    val campaignId: Int,
    val completedRewards: List<RewardConfig>
)
