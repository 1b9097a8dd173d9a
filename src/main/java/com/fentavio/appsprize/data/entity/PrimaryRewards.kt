package com.fentavio.appsprize.data.entity

/**
 * Represents a collection of tasks and their completion status
 * for a specific campaign and package.
 *
 * @property campaignId Unique identifier of the campaign
 * @property packageName Package name associated with the campaign
 * @property completedRewards List of rewards completed by the user
 */
internal data class PrimaryRewards(
    val campaignId: Int,
    val packageName: String,
    val completedRewards: List<TaskConfig>
)
