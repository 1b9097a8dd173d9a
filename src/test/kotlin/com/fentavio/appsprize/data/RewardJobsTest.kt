package com.fentavio.appsprize.data

import android.app.Application
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.AppReward
import com.fentavio.appsprize.AppsPrize
import com.fentavio.appsprize.RewardLevel
import com.fentavio.appsprize.data.StandInSession.Recorder
import com.fentavio.appsprize.data.StandInSession.awaitQueue
import com.fentavio.appsprize.data.StandInSession.awaitUntil
import com.fentavio.appsprize.data.StandInSession.core
import com.fentavio.appsprize.data.StandInSession.initialize
import com.fentavio.appsprize.data.StandInSession.standIn
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.CampaignsResponse
import com.fentavio.appsprize.data.entity.MultiplierProvider
import com.fentavio.appsprize.data.entity.MultiplierSettings
import com.fentavio.appsprize.data.entity.OfferwallStatus
import com.fentavio.appsprize.data.storage.InstalledAppsStatusStorage
import com.fentavio.appsprize.service.AppsPrizeInstallReceiver
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager

/**
 * Reward tracking as CampaignRefresher runs it (play time measured since a click), the campaign
 * click, the block broadcast and its receiver, against the stand-in server.
 */
@RunWith(AndroidJUnit4::class)
class RewardJobsTest {

    @Before
    fun setUp() {
        StandInSession.freshCore()
        val listener = Recorder()
        initialize(listener)
        awaitUntil { listener.initialized == 1 }
        // Also waits for the queue, so the campaigns are stored before every test.
        awaitQueue()
    }

    private fun flags() = InstalledAppsStatusStorage(core.context, StandInSession.config.token).preferences.all

    @Test
    fun `task progress is merged into levels and points with the user's multiplier`() {
        val task = core.storage.tasks!!.first { it.id == 101 }.taskConfigs.first { it.eventId == "reach_level_10" }
        // 2 of 4 events at 100 points, times the user's multiplier 1.3
        assertEquals(2L, task.currentProgress)
        // (2 / 4) × 100 = 50 points, and 50 × 1.3 = 65.
        assertEquals(65f, task.pointsProgress!!, 0.01f)
    }

    @Test
    fun `daily quests from the server are applied to their campaign only`() {
        val campaigns = core.storage.tasks!!.associateBy { it.id }
        assertEquals(listOf("d1"), campaigns.getValue(102).dailyRound?.dailyQuestList?.map { it.dayId })
        // The server sends no daily round for campaign 101.
        assertEquals(null, campaigns.getValue(101).dailyRound)
    }

    /** Presses Play on the campaign as the offerwall does, and moves the click [minutes] back. */
    private fun clickedMinutesAgo(id: Int, minutes: Long): Long {
        // The click stamps waitingClickTs with the current time.
        core.actionQueue.execute(CampaignRewardRequest(core, core.storage.itemsStateFlow.value!!.first { it.id == id }))
        awaitQueue()
        val campaigns = core.rewardManager.campaigns
        // Moving the stamp back lets usage events placed after it still lie in the past.
        campaigns.filter { it.id == id }.forEach { it.waitingClickTs = it.waitingClickTs!! - minutes * 60_000 }
        // Saved back, so the next refetch reads the shifted stamps.
        core.rewardManager.campaignsData.value.saveCampaigns(CampaignsResponse(campaigns, null, null, 30))
        return campaigns.first { it.id == id }.waitingClickTs!!
    }

    /** The app was in the foreground from [from] for [minutes], as the device's usage stats tell. */
    private fun played(pkg: String, from: Long, minutes: Long) {
        val stats = shadowOf(core.context.getSystemService(UsageStatsManager::class.java))
        // One resumed event and one paused event, the given minutes apart, make one foreground
        // span.
        listOf(from to UsageEvents.Event.ACTIVITY_RESUMED, from + minutes * 60_000 to UsageEvents.Event.ACTIVITY_PAUSED).forEach { (at, type) ->
            stats.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setTimeStamp(at).setEventType(type).build())
        }
    }

    /** The campaigns are fetched again, as a resume does. */
    private fun refetch() {
        val fetched = standIn.requests.count { it == "campaigns" }
        core.actionQueue.execute(AvailableCampaignsRequest(core))
        awaitUntil { standIn.requests.count { it == "campaigns" } > fetched }
        awaitQueue()
    }

    @Test
    fun `play time since the click completes the time levels it reaches, and usage before the click does not count`() {
        // The click is 10 minutes ago. The first span ends 10 minutes before the click and does
        // not count; the second, 7 minutes = 420 s, does.
        val clickTs = clickedMinutesAgo(102, 10)
        played("com.example.puzzle", clickTs - 40 * 60_000, 30)
        played("com.example.puzzle", clickTs + 60_000, 7)
        refetch()

        val campaign = core.storage.tasks!!.first { it.id == 102 }
        assertEquals(listOf(true, false), campaign.timeConfigs.map { it.isCompleted })
        // 7 × 60 = 420 seconds.
        assertEquals(420L, campaign.timeRound?.totalTime)
        val item = core.storage.itemsStateFlow.value!!.first { it.id == 102 }
        // listed in My Apps with 15 of its 75 playtime points
        assertEquals(15f to 75f, item.timeProgress.current to item.timeProgress.complete)
        // Only level 1 is completed, and its 15 points are the reward checked below.
        assertEquals(listOf(1), item.rewardItem?.completedRewards?.map { it.level })
        // the server's daily quest shows now that a round is active
        assertEquals(listOf(1), item.dailyConfigs.map { it.level })

        val listener = Recorder()
        AppsPrize.doReward(core.context, listener)
        awaitUntil { listener.rewards != null }
        // Level 1 at 15 points, matching the completed level above.
        assertTrue(AppReward(listOf(RewardLevel(1, 15f, "Points"))) in listener.rewards!!)
    }

    @Test
    fun `a campaign the server blocks is removed once its play time is posted`() {
        // 103 is clicked first; the refetch posts play time for both clicks.
        clickedMinutesAgo(103, 1)
        clickedMinutesAgo(102, 1)
        refetch()

        // The server blocks 103 once its play time is posted, so only 101 and 102 remain.
        assertEquals(listOf(101, 102), core.storage.tasks!!.map { it.id })
        assertEquals(listOf(101, 102), core.storage.itemsStateFlow.value!!.map { it.id })
    }

    @Test
    fun `the promotion multiplies only clicks inside its time window`() {
        // The window runs from 1000 to 2000. A click at 1,500,000 ms falls inside and one at
        // 2,500,000 ms does not, so the bounds are compared in seconds.
        val provider = MultiplierProvider(OfferwallStatus(factor = 1.5f), MultiplierSettings(2f, startTime = 1000, endTime = 2000))
        fun clickedAt(ms: Long?) = Campaign(1, "a", "A").apply { waitingClickTs = ms }
        // 1.5 × 2 = 3 inside the window; outside it, only the 1.5 factor applies.
        assertEquals(3f, provider.multiplierFor(clickedAt(1_500_000)), 0.001f)
        assertEquals(1.5f, provider.multiplierFor(clickedAt(2_500_000)), 0.001f)
        // A campaign with no click stamp also gets the promotion.
        assertEquals(3f, provider.multiplierFor(clickedAt(null)), 0.001f)
    }

    @Test
    fun `a campaign click saves it first and sends the block broadcast to the other hosts once`() {
        val item = core.storage.itemsStateFlow.value!!.first { it.id == 102 }
        // Two clicks, 102 first and then 101.
        core.actionQueue.execute(CampaignRewardRequest(core, item))
        core.actionQueue.execute(CampaignRewardRequest(core, core.storage.itemsStateFlow.value!!.first { it.id == 101 }))
        awaitQueue()

        // The saved list reads 101, 102 even though 102 was clicked first.
        assertEquals(listOf(101, 102), core.rewardManager.campaigns.map { it.id })
        assertTrue(core.rewardManager.campaigns.all { it.waitingClickTs != null })
        // Two clicks make only one apps request.
        assertEquals(1, standIn.requests.count { it == "apps" })
        val sent = shadowOf(core.context as Application).broadcastIntents
        // Each click broadcasts to both other hosts, one package per intent: puzzle for the first
        // click, citybuilder for the second.
        assertEquals(
            listOf("com.example.hostone" to "com.example.puzzle", "com.example.hosttwo" to "com.example.puzzle",
                "com.example.hostone" to "com.example.citybuilder", "com.example.hosttwo" to "com.example.citybuilder"),
            sent.map { it.component!!.packageName to it.getStringArrayListExtra("package_names")!!.single() }
        )
    }

    @Test
    fun `the receiver blocks unknown apps and refuses any other action`() {
        InstalledAppsStatusStorage(core.context, StandInSession.config.token).putValue("com.example.known", true, true)
        val receiver = AppsPrizeInstallReceiver()
        // The wrong action must leave com.example.other unrecorded.
        receiver.onReceive(core.context, Intent("com.fentavio.appsprize.OTHER").putStringArrayListExtra("package_names", arrayListOf("com.example.other")))
        receiver.onReceive(core.context, Intent("com.fentavio.appsprize.ACTION_BLOCK_APP").putStringArrayListExtra("package_names", arrayListOf("com.example.known", "com.example.new")))
        awaitQueue()

        // The known app keeps its stored true, the new one is stored as false, and the other app
        // is absent.
        assertEquals(mapOf("com.example.known" to true, "com.example.new" to false), flags().filterKeys { it.startsWith("com.example.") })
    }

    @Test
    fun `a second-chance claim is stored, tracked with its properties and republished`() {
        // Cleared so the assert below shows that the claim republished the list.
        core.storage.itemsStateFlow.value = null
        core.actionQueue.execute(SecondChanceClaimUpdate(core, 101, 7))
        awaitQueue()

        // Claim group 7 is stored under campaign 101.
        assertEquals(listOf(7), core.rewardManager.campaignRewardResolver.value.storage.getClaimedRewardIds(101))
        assertEquals(listOf(101, 102, 103), core.storage.itemsStateFlow.value?.map { it.id })
        awaitUntil {
            standIn.events.any {
                it["event_name"]?.jsonPrimitive?.content == "SecondChanceClaimed" &&
                    it["payload"]?.jsonObject?.get("claim_group_id")?.jsonPrimitive?.content == "7"
            }
        }
    }
}
