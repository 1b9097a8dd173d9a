package com.fentavio.appsprize.data.entity

import com.fentavio.appsprize.data.entity.ui.RewardConfig
import com.fentavio.appsprize.data.entity.ui.TaskProgress
import java.util.concurrent.TimeUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A special task of a campaign; read with the same keys as [TaskConfig] and shown as a Special
 * reward.
 */
@Serializable
internal class CampaignTask(
    @SerialName("event_id")
    val eventId: String,
    @SerialName("level")
    val level: Int = 0,
    @SerialName("points")
    val points: Float = 0f,
    @SerialName("currency")
    val currency: String = "",
    @SerialName("desc")
    val description: String = "",
    @Serializable(with = TaskRarity.RewardRaritySerializer::class)
    @SerialName("type")
    val type: TaskRarity? = null,
    @SerialName("end_ts")
    val endTimestamp: Long? = null,
    @SerialName("event_count")
    val eventCount: Long? = null
) {
    /**
     * Body fields. JSON without these keys leaves them at their defaults, and equality is not
     * generated because this is not a data class.
     */
    @SerialName("completed")
    var isCompleted: Boolean = false
    @SerialName("current_progress")
    var progress: Long? = null
    @SerialName("multiplier")
    var multiplier: Float? = null

    /**
     * Points are scaled by the multiplier (1 when unset) and rounded for [roundType]; they count as
     * earned once the task is completed.
     */
    fun toUiModel(roundType: RoundType): RewardConfig {
        // Points 10 with multiplier 1.5 give 15 before rounding. An unset multiplier leaves the
        // points unchanged.
        val totalPoints = RewardCalculator.applyRounding(points * (multiplier ?: 1f), roundType)
        // Earned points are the rounded total, or 0 until the task is completed.
        val earnedPoints = if (isCompleted) totalPoints else 0f
        // Progress is built only when eventCount is set, and a null current progress counts as 0.
        // endTimestamp in seconds becomes milliseconds.
        return RewardConfig(
            level = level,
            points = totalPoints,
            currency = currency,
            second = null,
            description = description,
            endTimestamp = endTimestamp?.let { TimeUnit.SECONDS.toMillis(it) },
            type = RewardConfig.RewardType.Special,
            taskRewardType = type,
            progress = eventCount?.let { TaskProgress(progress ?: 0, it, earnedPoints, 0f, totalPoints) },
            earnedPoints = earnedPoints,
            isCompleted = isCompleted
        )
    }
}
