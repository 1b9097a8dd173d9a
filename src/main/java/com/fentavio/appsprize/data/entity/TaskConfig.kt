/*
 * Holds one task reward definition decoded with kotlinx serialization, plus progress values that
 * change afterwards, and converts it into a RewardConfig for display. toUiModel picks the
 * multiplier from multiplier, then defaultMultiplier, then 1. It then computes potential and
 * earned points and rounds both through RewardCalculator with the given RoundType. The transient
 * fields progressThreshold, autoClaim and defaultMultiplier are never decoded, so they keep their
 * defaults unless set in code. Equality and hashing cover only the constructor fields.
 */
package com.fentavio.appsprize.data.entity

import com.fentavio.appsprize.data.entity.ui.RewardConfig
import com.fentavio.appsprize.data.entity.ui.TaskProgress
import java.util.concurrent.TimeUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
internal class TaskConfig(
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
    @SerialName("end_ts")
    val endTimestamp: Long? = null,
    @SerialName("type")
    val type: TaskRarity? = null,
    @SerialName("event_count")
    val eventCount: Long? = null,
    @SerialName("multiplier")
    var multiplier: Float? = null
) {
    /**
     * Body properties sit outside equals and hashCode and stay null when their keys are absent
     * from the input.
     */
    @SerialName("current_progress")
    var currentProgress: Long? = null
    @SerialName("points_progress")
    var pointsProgress: Float? = null
    /**
     * Transient fields are skipped by the serializer and only hold values assigned in code after
     * construction.
     */
    @Transient
    var progressThreshold: Float? = null
    @Transient
    var autoClaim: Boolean = false
    @Transient
    var defaultMultiplier: Float? = null

    /**
     * Complete only when pointsProgress is set and strictly above the threshold, which counts as 0
     * if unset, so a progress of 0 with no threshold is not complete.
     */
    fun isComplete(): Boolean = with(pointsProgress) { this != null && this > (progressThreshold ?: 0f) }

    fun toUiModel(
        roundType: RoundType
    ): RewardConfig {
        // Progress exists only for counted tasks. For example, points 10, eventCount 4,
        // currentProgress 1, pointsProgress 2.5 and multiplier 2 give 3 remaining events and 7.5
        // remaining points, so totalPoints is 2.5 + 2 × 7.5 = 17.5.
        val taskProgress = eventCount?.let { count ->
            val current = currentProgress ?: 0
            val taskRemainingCount = count - current
            val pointsRemaining = points * taskRemainingCount / count
            val multiplier = multiplier ?: defaultMultiplier ?: 1f
            val rawProgress = pointsProgress ?: 0f
            TaskProgress(
                current = current,
                total = count,
                currentPoints = rawProgress,
                previousPoints = progressThreshold ?: 0f,
                totalPoints = rawProgress + multiplier * pointsRemaining
            )
        }

        // Without a count, the potential is the flat points scaled by the chosen multiplier.
        val totalPoints = taskProgress?.totalPoints ?: (points * (multiplier ?: defaultMultiplier ?: 1f))
        val potentialPoints = RewardCalculator.applyRounding(totalPoints, roundType)
        // end_ts holds seconds and is converted to milliseconds.
        val expirationDate = endTimestamp?.let { TimeUnit.SECONDS.toMillis(it) }
        // Earned points prefer recorded progress. Otherwise an auto-claimed task counts its full
        // scaled points, and any other task counts 0.
        val earnedPoints = pointsProgress ?: if (autoClaim) points * (multiplier ?: defaultMultiplier ?: 1f) else 0f
        val earnedRp = RewardCalculator.applyRounding(earnedPoints, roundType)

        return RewardConfig(
            level = level,
            points = potentialPoints,
            currency = currency,
            description = description,
            endTimestamp = expirationDate,
            type = RewardConfig.RewardType.Task,
            taskRewardType = type,
            progress = taskProgress,
            earnedPoints = earnedRp,
            isCompleted = autoClaim
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaskConfig) return false
        if (eventId != other.eventId) return false
        if (level != other.level) return false
        // Float compareTo treats NaN as equal to itself and 0.0 as different from -0.0.
        if (points.compareTo(other.points) != 0) return false
        if (currency != other.currency) return false
        if (description != other.description) return false
        if (endTimestamp != other.endTimestamp) return false
        if (type != other.type) return false
        if (eventCount != other.eventCount) return false
        if ((multiplier as Any?) != other.multiplier) return false
        return true
    }

    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + level.hashCode()
        result = 31 * result + points.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (endTimestamp?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (eventCount?.hashCode() ?: 0)
        result = 31 * result + (multiplier?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TaskConfig(eventId=$eventId, level=$level, points=$points, currency=$currency, " +
            "description=$description, endTimestamp=$endTimestamp, type=$type, eventCount=$eventCount, " +
            "multiplier=$multiplier)"
    }
}
