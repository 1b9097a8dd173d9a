/*
 * Holds one campaign as decoded from JSON, together with its time, task, special task and daily
 * reward configurations, and turns it into the UI CampaignItem. The constructor properties and
 * waitingClickTs come from the serialized data. The four round fields are filled in at runtime and
 * are never serialized. copy() detaches the reward configs and the daily round so that progress
 * can change on one instance without affecting the other. toUiModel reads both the configs and any
 * active rounds, and applies RewardCalculator rounding for the given RoundType to the points it
 * shows.
 */
package com.fentavio.appsprize.data.entity

import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.RewardConfig
import com.fentavio.appsprize.data.entity.ui.RewardItem
import java.util.concurrent.TimeUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Any key missing from the JSON takes the default shown, and type falls back to Play. The four
 * config lists are var so they can be replaced after decoding. Only constructor properties take
 * part in the generated equals, hashCode and toString, so round state and waitingClickTs never
 * affect equality.
 */
@Serializable
internal data class Campaign(
    @SerialName("id")
    val id: Int,
    @SerialName("app_id")
    val appId: String,
    @SerialName("app_name")
    val appName: String,
    @SerialName("description")
    val description: String? = null,
    @SerialName("publisher")
    val publisher: String? = null,
    @SerialName("icon_image_url")
    val iconImageUrl: String? = null,
    @SerialName("creatives")
    val creatives: AppCreative? = null,
    @SerialName("app_category")
    val category: String? = null,
    @SerialName("tracking_url")
    val trackingUrl: String = "",
    @SerialName("pin")
    val pinned: Boolean = false,
    @SerialName("type")
    val type: CampaignType = CampaignType.Play,
    @SerialName("reward_config")
    var timeConfigs: List<TimeConfig> = emptyList(),
    @SerialName("task_config")
    var taskConfigs: List<TaskConfig> = emptyList(),
    @SerialName("special_task_config")
    var specialTaskConfigs: List<CampaignTask> = emptyList(),
    @SerialName("daily_config")
    var dailyConfigs: List<CampaignDay>? = null,
    ) {

    /**
     * It is declared in the class body with an initializer, so kotlinx.serialization still reads
     * and writes it. Because it is not a constructor parameter, copy() has to assign it after
     * construction.
     */
    @SerialName("waiting_click_ts")
    var waitingClickTs: Long? = null

    // Transient round data (not serialized)
    @Transient
    var timeRound: CampaignProgress? = null

    @Transient
    var taskRound: PrimaryRewards? = null

    /**
     * It is read only while taskRound or timeRound is set; on its own it adds nothing to the UI.
     */
    @Transient
    var specialTaskRound: EventRewardBundle? = null

    /**
     * It supplies dailyQuests for dailyConfigs and dailyQuestList for rewardItem. Both are used
     * only when taskRound or timeRound is non-null.
     */
    @Transient
    var dailyRound: RewardGroup? = null


    /**
     * It is not read in this class, but copy() carries it over.
     */
    @Transient
    var expired: Boolean = false

    /**
     * toUiModel passes it unchanged as blockSecondChanceGroup.
     */
    @Transient
    var nextRewardId: Int? = null


    /**
     * Deep copy, so progress changes on the copy do not reach this instance. The waiting click
     * time, next reward id, expired flag and daily round are carried over. timeRound, taskRound and
     * specialTaskRound stay null on the copy. As a result, toUiModel on a copy falls back to the
     * configured daily quests and builds no leaderboard data. creatives is shared, not copied.
     */
    fun copy(): Campaign {
        return Campaign(
            id = id,
            appId = appId,
            appName = appName,
            description = description,
            publisher = publisher,
            iconImageUrl = iconImageUrl,
            creatives = creatives,
            category = category,
            trackingUrl = trackingUrl,
            pinned = pinned,
            type = type,
            timeConfigs = timeConfigs.map {
                // points is passed as the computed points() value rather than a stored field, so
                // the copy starts from whatever that call returns at copy time.
                TimeConfig(
                    it.level,
                    it.second,
                    it.description,
                    it.currency,
                    it.endTimestamp,
                    it.points()
                ).apply {
                    // These mutable flags are not constructor arguments. Without these assignments
                    // the copy would lose the level's completion and progress.
                    isCompleted = it.isCompleted
                    progress = it.progress
                }
            },
            taskConfigs = taskConfigs.map {
                // TaskConfig is rebuilt positionally, so the argument order must match its
                // constructor.
                TaskConfig(
                    it.eventId,
                    it.level,
                    it.points,
                    it.currency,
                    it.description,
                    it.endTimestamp,
                    it.type,
                    it.eventCount,
                    it.multiplier
                ).apply {
                    // These four progress fields sit outside the constructor. Copying them keeps
                    // partial event counts, point progress and multipliers on the copy.
                    currentProgress = it.currentProgress
                    pointsProgress = it.pointsProgress
                    progressThreshold = it.progressThreshold
                    defaultMultiplier = it.defaultMultiplier
                }
            },
            specialTaskConfigs = specialTaskConfigs.map {
                // The argument order here differs from TaskConfig: type comes before endTimestamp.
                CampaignTask(
                    it.eventId,
                    it.level,
                    it.points,
                    it.currency,
                    it.description,
                    it.type,
                    it.endTimestamp,
                    it.eventCount
                ).apply {
                    // Completion and progress are copied for the same reason as on the time
                    // levels.
                    isCompleted = it.isCompleted
                    progress = it.progress
                }
            },
            dailyConfigs = dailyConfigs?.map {
                // Named arguments from currency onward pin those values to the right parameters.
                // The first four arguments are positional.
                CampaignDay(
                    it.dayId,
                    it.level,
                    it.seconds,
                    it.points,
                    currency = it.currency,
                    description = it.description,
                    isCompleted = it.isCompleted
                )
            }
        ).also { newCampaign ->
            // Copy additional fields
            newCampaign.waitingClickTs = waitingClickTs
            // nextRewardId and expired are body properties, so this is the only way they reach the
            // copy.
            newCampaign.nextRewardId = nextRewardId
            newCampaign.expired = expired

            // Deep copy rounds
            newCampaign.dailyRound = dailyRound?.let { round ->
                RewardGroup(
                    campaignId = round.campaignId,
                    dailyQuests = round.dailyQuests?.map {
                        CampaignDay(
                            it.dayId,
                            it.level,
                            it.seconds,
                            it.points,
                            currency = it.currency,
                            description = it.description,
                            isCompleted = it.isCompleted
                        )
                    }
                ).apply {
                    // dailyQuestList is a separate list from dailyQuests and is copied on its own.
                    // The copy's rewardItem therefore keeps the same daily entries as this
                    // instance.
                    dailyQuestList = round.dailyQuestList?.map {
                        CampaignDay(
                            it.dayId,
                            it.level,
                            it.seconds,
                            it.points,
                            currency = it.currency,
                            description = it.description,
                            isCompleted = it.isCompleted
                        )
                    }
                }
            }
        }
    }

    /**
     * Converts this campaign to the UI campaign model, rounding reward points for the given round type.
     */
    fun toUiModel(roundType:RoundType): CampaignItem {

        // The card image is the first creative image. The detail image is the second one, or the
        // first if there is only one. With one image both URLs are the same, and with none both
        // are null. specialEndTime is the end of the first incomplete special task, in list order,
        // whose endTimestamp in seconds is still later than the current time in seconds. That
        // value is converted to milliseconds, so 1700 seconds becomes 1,700,000 ms. It is null
        // when no such task exists. For dailyConfigs, the round's dailyQuests are used only when
        // taskRound or timeRound is set and dailyQuests is non-null. Otherwise the configured list
        // is used when it is non-empty, and an empty list is the last fallback.
        return CampaignItem(
            id = id,
            type = when (type) {
                // Play campaigns appear in the UI as the Time type.
                CampaignType.Play -> com.fentavio.appsprize.data.entity.ui.CampaignType.Time
                CampaignType.Task -> com.fentavio.appsprize.data.entity.ui.CampaignType.Task
            },
            appId = appId,
            appName = appName,
            description = description,
            publisherName = publisher,
            trackingUrl = trackingUrl,
            iconImageUrl = iconImageUrl,
            cardImageUrl = creatives?.images?.getOrNull(0)?.url,
            detailVideoUrl = creatives?.videos?.getOrNull(0)?.url,
            detailImageUrl = creatives?.images?.let { it.getOrNull(1) ?: it.getOrNull(0) }?.url,
            category = category,
            timeConfigs = timeConfigs.map {
                // points is rounded for the round type, but earnedPoints here is the unrounded
                // points() value, or 0 when the level is not completed.
                RewardConfig(
                    level = it.level,
                    points = RewardCalculator.applyRounding(it.points(), roundType),
                    second = it.second.toLong(),
                    currency = it.currency,
                    type = RewardConfig.RewardType.Time,
                    earnedPoints = if (it.isCompleted) it.points() else 0f,
                    isCompleted = it.isCompleted
                )
            },
            taskConfigs = taskConfigs.map {
                // Task and special task configs do their own conversion and rounding through their
                // toUiModel.
                it.toUiModel(roundType)
            },
            specialRewardConfigs = specialTaskConfigs.map {
                it.toUiModel(roundType)
            },
            specialEndTime = specialTaskConfigs
                .filter { task ->
                    !task.isCompleted && task.endTimestamp != null && task.endTimestamp!! > TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                }
                .mapNotNull { task ->
                    task.endTimestamp?.let { TimeUnit.SECONDS.toMillis(it) }
                }
                .firstOrNull(),
            // Round daily quests are used while a round is active, otherwise the configured daily quests
            dailyConfigs = ((if (taskRound != null || timeRound != null) dailyRound?.dailyQuests else null)
                ?: dailyConfigs?.takeIf { it.isNotEmpty() })?.map { daily ->
                RewardConfig(
                    level = daily.level,
                    points = RewardCalculator.applyRounding(daily.points, roundType),
                    currency = daily.currency,
                    description = daily.description,
                    type = RewardConfig.RewardType.Daily,
                    earnedPoints = RewardCalculator.applyRounding(
                        if (daily.isCompleted) daily.points else 0f,
                        roundType
                    ),
                    isCompleted = daily.isCompleted
                )
            } ?: emptyList(),
            rewardItem = if (taskRound != null || timeRound != null) {
                // completedRewards joins four sources in a fixed order: completed time levels,
                // completed task rewards, special task rewards, then the daily quest list. A null
                // round or list adds nothing. Time-level earnedPoints stay unrounded, while daily
                // earnedPoints are rounded like their points. When neither taskRound nor timeRound
                // is set, rewardItem is null even if the special or daily round is present.
                RewardItem(
                    campaignId = id,
                    completedRewards = (timeRound?.completedLevels?.map { level ->
                        RewardConfig(
                            level = level.level,
                            points = RewardCalculator.applyRounding(level.points(), roundType),
                            second = level.second.toLong(),
                            currency = level.currency,
                            type = RewardConfig.RewardType.Time,
                            earnedPoints = if (level.isCompleted) level.points() else 0.0f,
                            isCompleted = level.isCompleted
                        )
                    } ?: emptyList()) + (taskRound?.completedRewards?.map { reward ->
                        reward.toUiModel(roundType)
                    } ?: emptyList()) + (specialTaskRound?.rewards?.map { reward ->
                        reward.toUiModel(roundType)
                    } ?: emptyList()) + (dailyRound?.dailyQuestList?.map { daily ->
                        RewardConfig(
                            level = daily.level,
                            points = RewardCalculator.applyRounding(daily.points, roundType),
                            currency = daily.currency,
                            description = daily.description,
                            type = RewardConfig.RewardType.Daily,
                            earnedPoints = RewardCalculator.applyRounding(
                                if (daily.isCompleted) daily.points else 0f,
                                roundType
                            ),
                            isCompleted = daily.isCompleted
                        )
                    } ?: emptyList())
                )
            } else null,
            pinned = pinned,
            blockSecondChanceGroup = nextRewardId,
            roundType = roundType
        )
    }
}
