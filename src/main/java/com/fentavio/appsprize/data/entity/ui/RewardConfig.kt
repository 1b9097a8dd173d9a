/*
 * Describes one reward entry and can report whether its end time has passed.
 */
package com.fentavio.appsprize.data.entity.ui

import com.fentavio.appsprize.data.entity.TaskRarity

data class RewardConfig(
    val level: Int,
    val points: Float,
    val currency: String,
    val second: Long? = null,
    val description: String? = null,
    val endTimestamp: Long? = null,
    val type: RewardType,
    val taskRewardType: TaskRarity? = null,
    val progress: TaskProgress? = null,
    val earnedPoints: Float,
    val isCompleted: Boolean,
) {
    /**
     * True only when an end timestamp is set and lies before the current epoch milliseconds; a
     * null timestamp never counts as expired.
     */
    fun isExpired() = endTimestamp != null && endTimestamp < System.currentTimeMillis()
    enum class RewardType { Time, Task, Special, Daily }
}
