package com.fentavio.appsprize.data.entity

import com.fentavio.appsprize.data.entity.ui.RewardConfig
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RewardRulesTest {

    private val json = Json { ignoreUnknownKeys = true }

    private fun campaign() = json.decodeFromString(
        Campaign.serializer(), """
        {"id":7,"app_id":"com.example.game","app_name":"Game",
         "reward_config":[{"level":1,"total_time":60,"total_points":4}],
         "task_config":[{"event_id":"e1","level":1,"points":10}],
         "daily_config":[{"day_id":"d1","level":1,"points":1}]}
        """.trimIndent()
    )

    @Test
    fun userFactorRoundsToOneDecimal() {
        // 0.87 reads as 0.8 and 1.23 reads as 1.3.
        assertEquals(0.8f, json.decodeFromString(OfferwallStatus.serializer(), """{"factor":0.87}""").rewardMultiplier)
        assertEquals(1.3f, json.decodeFromString(OfferwallStatus.serializer(), """{"factor":1.23}""").rewardMultiplier)
        assertNull(OfferwallStatus().rewardMultiplier)
    }

    @Test
    fun promotionAppliesInsideItsWindow() {
        val status = json.decodeFromString(
            OfferwallStatus.serializer(),
            """{"factor":1.5,"promotion":{"multiplier":2,"start_ts":1000,"end_ts":2000}}"""
        )
        val provider = MultiplierProvider(status, status.promotion)
        val campaign = campaign()
        // no click time: the promotion applies
        assertEquals(3f, provider.multiplierFor(campaign))
        // The click time is in milliseconds and the promotion window in seconds: 1500_000 ms is
        // 1500 s, inside 1000..2000.
        campaign.waitingClickTs = 1500_000L
        assertEquals(3f, provider.multiplierFor(campaign))
        // 2500 s is past end_ts, so only the factor 1.5 applies.
        campaign.waitingClickTs = 2500_000L
        assertEquals(1.5f, provider.multiplierFor(campaign))
        // With no status and no promotion, the multiplier is the neutral 1.
        assertEquals(1f, MultiplierProvider(null, null).multiplierFor(campaign))
    }

    @Test
    fun activeRoundListsEarnedRewardsAndRoundQuests() {
        val campaign = campaign()
        campaign.timeRound = CampaignProgress(7, "com.example.game", 0, 60, 60).apply {
            completedLevels = listOf(TimeConfig(1, 60, null, "P", null, 4f).apply { isCompleted = true })
        }
        campaign.taskRound = PrimaryRewards(7, "com.example.game", campaign.taskConfigs)
        campaign.specialTaskRound = EventRewardBundle(7, "com.example.game",
            listOf(CampaignTask("s1", 2, 5f).apply { isCompleted = true; multiplier = 2f }))
        campaign.dailyRound = RewardGroup(7, listOf(CampaignDay("d2", 2, points = 3f))).apply {
            dailyQuestList = listOf(CampaignDay("d2", 2, points = 3f, isCompleted = true))
        }

        val item = campaign.toUiModel(RoundType.Ceil)
        // the round's daily quests replace the configured ones
        assertEquals(listOf(2), item.dailyConfigs.map { it.level })
        val rewards = item.rewardItem!!.completedRewards
        assertEquals(
            listOf(RewardConfig.RewardType.Time, RewardConfig.RewardType.Task, RewardConfig.RewardType.Special,
                RewardConfig.RewardType.Daily),
            rewards.map { it.type }
        )
        // The task is not completed and earns 0. The special task earns 5 × its multiplier 2 = 10.
        assertEquals(listOf(4f, 0f, 10f, 3f), rewards.map { it.earnedPoints })

        // the copy keeps the configs and progress but drops the running rounds
        val copy = campaign.copy()
        // points() on the copied time config still gives the configured 4.
        assertEquals(4f, copy.timeConfigs.single().points())
        assertEquals("e1", copy.taskConfigs.single().eventId)
        assertNull(copy.toUiModel(RoundType.Ceil).rewardItem)
        assertEquals(listOf(1), copy.toUiModel(RoundType.Ceil).dailyConfigs.map { it.level })
        // The copy still holds the daily round with its completed quest, yet its card shows the
        // configured daily levels and no reward list.
        assertTrue(copy.dailyRound!!.dailyQuestList!!.single().isCompleted)
    }
}
