/*
 * Holds the reward levels for one app, as passed to onRewardUpdate.
 */
package com.fentavio.appsprize

data class AppReward(
    val rewards: List<RewardLevel>
)
