package com.fentavio.appsprize.data.entity

import com.fentavio.appsprize.data.entity.ui.RewardConfig
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.fentavio.appsprize.data.entity.ui.CampaignType as CampaignTypeUi

class CampaignMappingTest {

    /**
     * The fixture carries "unknown_key", so decoding throws without ignoreUnknownKeys.
     */
    private val json = Json { ignoreUnknownKeys = true }

    // one level done, one open; a task a quarter done; a special task that runs for a day
    private val campaignJson = """
        {"id":101,"app_id":"com.example.game","app_name":"Example Game","publisher":"Example Studio",
         "creatives":{"images":[{"url":"card.jpg"},{"url":"detail.jpg"}],"videos":[{"url":"trailer.mp4"}]},
         "type":"TASK","unknown_key":1,
         "reward_config":[{"level":1,"total_time":600,"currency":"Points","total_points":12.4,"completed":true},
                          {"level":2,"total_time":1800,"currency":"Points","total_points":30}],
         "task_config":[{"event_id":"reach_level_10","level":1,"points":10,"currency":"Points",
                         "desc":"Reach level 10","type":"EPIC","event_count":3,"current_progress":1}],
         "special_task_config":[{"event_id":"boss","level":4,"points":50,"currency":"Points","desc":"Beat the boss",
                                 "end_ts":${System.currentTimeMillis() / 1000 + 86400}}],
         "daily_config":[{"day_id":"d1","level":1,"seconds":300,"points":2.5,"currency":"Points","completed":true}]}
    """.trimIndent()

    @Test
    fun serverCampaignMapsToTheCard() {
        // Each test decodes its own copy because the mapping test sets nextRewardId on the
        // campaign.
        val campaign = json.decodeFromString(Campaign.serializer(), campaignJson)
        campaign.nextRewardId = 7
        val item = campaign.toUiModel(RoundType.Ceil)

        assertEquals(101, item.id)
        assertEquals(CampaignTypeUi.Task, item.type)
        assertEquals("Example Studio", item.publisherName)
        assertEquals("card.jpg", item.cardImageUrl)
        assertEquals("detail.jpg", item.detailImageUrl)
        assertEquals("trailer.mp4", item.detailVideoUrl)
        // the second-chance group is the campaign's next reward
        assertEquals(7, item.blockSecondChanceGroup)

        // time levels: points rounded up, earned only when completed
        assertEquals(listOf(1, 2), item.timeConfigs.map { it.level })
        // Ceil rounds 12.4 up to 13, and 30 stays 30.
        assertEquals(listOf(13f, 30f), item.timeConfigs.map { it.points })
        // Earned points are not rounded: level 1 is completed and keeps 12.4, while the open level
        // 2 earns 0.
        assertEquals(listOf(12.4f, 0f), item.timeConfigs.map { it.earnedPoints })
        assertEquals(listOf(600L, 1800L), item.timeConfigs.map { it.second })

        // task: 10 points, 2 of 3 events left -> 6.67 potential, rounded up to 7
        val task = item.taskConfigs.single()
        assertEquals(7f, task.points)
        assertEquals(RewardConfig.RewardType.Task, task.type)
        assertEquals(TaskRarity.Epic, task.taskRewardType)
        assertEquals(1L, task.progress!!.current)
        assertEquals(3L, task.progress!!.total)
        assertEquals(listOf(task), item.taskGroups.single { it.type == TaskRarity.Epic }.configs)

        val special = item.specialRewardConfigs.single()
        assertEquals(RewardConfig.RewardType.Special, special.type)
        assertEquals(special.endTimestamp, item.specialEndTime)
        // end_ts is one day (86400 s) past now, so the time left stays positive whatever clock
        // runs the test.
        assertTrue(item.specialTimeLeft!! > 0)

        // no round active: configured daily quests, no reward list
        assertEquals(listOf(3f), item.dailyConfigs.map { it.earnedPoints })
        assertNull(item.rewardItem)
    }

    @Test
    fun decimalRoundingKeepsFractions() {
        val campaign = json.decodeFromString(Campaign.serializer(), campaignJson)
        val item = campaign.toUiModel(RoundType.Decimal)
        assertEquals(12.4f, item.timeConfigs[0].points)
        // With Decimal, the task's potential stays 10 × 2/3 ≈ 6.667 instead of rounding up to 7.
        assertEquals(20f / 3f, item.taskConfigs.single().points, 0.0001f)
        // Only 1 of 3 events has been reached, so the task is not completed.
        assertFalse(item.taskConfigs.single().isCompleted)
    }
}
