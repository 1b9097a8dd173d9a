/*
 * Internal holder of a nullable rarity, two reward config lists and a Progress value.
 */
package com.fentavio.appsprize.data.entity.ui

import com.fentavio.appsprize.data.entity.TaskRarity

internal data class TaskRewardGroup(
    val type: TaskRarity?,
    val configs: List<RewardConfig>,
    val visibleConfigs: List<RewardConfig>,
    val progress: Progress
)
