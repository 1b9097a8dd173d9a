package com.fentavio.appsprize.ui.components

import com.fentavio.appsprize.data.entity.RoundType
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.CampaignType
import com.fentavio.appsprize.data.entity.ui.RewardConfig

/** A task campaign whose one level pays [points]. */
internal fun testCampaign(id: Int, points: Float = 10f, pinned: Boolean = false) = CampaignItem(
    id = id,
    type = CampaignType.Task,
    appId = "com.example.app$id",
    appName = "App $id",
    description = null,
    publisherName = null,
    trackingUrl = "http://127.0.0.1/track/$id",
    iconImageUrl = null,
    cardImageUrl = null,
    detailVideoUrl = null,
    detailImageUrl = null,
    category = null,
    timeConfigs = emptyList(),
    taskConfigs = listOf(
        RewardConfig(
            level = 1, points = points, currency = "coins", second = null, description = null,
            endTimestamp = null, type = RewardConfig.RewardType.Task, taskRewardType = null,
            progress = null, earnedPoints = 0f, isCompleted = false,
        )
    ),
    specialRewardConfigs = emptyList(),
    specialEndTime = null,
    dailyConfigs = emptyList(),
    rewardItem = null,
    pinned = pinned,
    blockSecondChanceGroup = null,
    roundType = RoundType.Ceil,
)
