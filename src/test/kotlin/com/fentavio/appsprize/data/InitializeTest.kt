package com.fentavio.appsprize.data

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.data.StandInSession.Recorder
import com.fentavio.appsprize.data.StandInSession.awaitUntil
import com.fentavio.appsprize.data.StandInSession.core
import com.fentavio.appsprize.data.StandInSession.initialize
import com.fentavio.appsprize.data.StandInSession.standIn
import com.fentavio.appsprize.data.storage.InboxNotificationStatusStorage
import android.app.usage.UsageStatsManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.startup.InitializationProvider
import java.time.Duration
import org.robolectric.Robolectric
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * AppsPrize.initialize against the stand-in server: the user and campaigns reach
 * SessionState and onInitialize, a server error reaches onInitializeFailed, the notifications
 * reach onNotification, doReward hands over the rewards, and a resume after a pause fetches the
 * campaigns again.
 */
@RunWith(AndroidJUnit4::class)
class InitializeTest {

    @Before
    fun setUp() = StandInSession.freshCore()

    @Test
    fun `initialize publishes the stand-in's campaigns and calls onInitialize once`() {
        val listener = Recorder()
        initialize(listener)
        // initialize answers asynchronously; the wait also runs the main looper.
        awaitUntil { listener.initialized == 1 }

        val storage = core.storage
        // 103 is blocked by the server only once its usage is tracked, so all three are listed
        assertEquals(listOf(101, 102, 103), storage.tasks?.map { it.id })
        assertEquals(listOf(101, 102, 103), storage.itemsStateFlow.value?.map { it.id })
        assertEquals(1.3f, storage.userInfoFlow.value?.rewardMultiplier)
        assertEquals(StandInSession.config.style, storage.styleConfigFlow.value)
        // The event may arrive after onInitialize, so it gets its own wait.
        awaitUntil { standIn.events.any { it["event_name"]?.jsonPrimitive?.content == "Initialized" } }
        assertEquals(null, listener.failure)
    }

    @Test
    fun `a server error on the user request calls onInitializeFailed`() {
        standIn.failing["user"] = 500
        val listener = Recorder()
        initialize(listener)
        awaitUntil { listener.failure != null }

        assertEquals(0, listener.initialized)
        // Campaigns are never stored when the user request fails.
        assertEquals(null, core.storage.tasks)
    }

    @Test
    fun `notifications reach onNotification with their ids, read flags and timestamps`() {
        // Notification "2" is stored as read before initialize, which gives the false, true flags
        // below.
        InboxNotificationStatusStorage(StandInSession.context, StandInSession.config.token).putValue("2", true, true)
        val listener = Recorder()
        initialize(listener)
        awaitUntil { listener.notifications != null }

        val notifications = listener.notifications!!
        assertEquals(listOf(1, 2), notifications.map { it.id })
        assertEquals(listOf(false, true), notifications.map { it.hasRead })
        // The two timestamps are 3600 seconds, one hour, apart.
        assertEquals(listOf(1700000000L, 1700003600L), notifications.map { it.timestamp })
        assertEquals(listOf(101, 102), notifications.map { it.campaignId })
    }

    @Test
    fun `doReward hands the session's rewards to the listener`() {
        val listener = Recorder()
        initialize(listener)
        // Runs doReward's builder on the queue directly, after initialize.
        core.actionQueue.execute(RewardListBuilder(core, listener))
        awaitUntil { listener.rewards != null }

        // Campaign 101 has task progress on the stand-in, so it has a reward section
        val levels = listener.rewards!!.flatMap { it.rewards }.map { it.level }
        assertTrue(levels.isNotEmpty())
    }

    @Test
    fun `a resume after a pause fetches the campaigns again once, also after a second initialize`() {
        // Robolectric starts no content provider: this is the one that sets up ProcessLifecycleOwner
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.fentavio.appsprize.androidx-startup")
        val listener = Recorder()
        initialize(listener)
        awaitUntil { listener.initialized == 1 }
        // a host that initializes again still gets one refetch a resume
        initialize(Recorder())
        // Lets the second initialize finish first, so its fetch is part of the baseline count.
        StandInSession.awaitQueue()
        val fetched = standIn.requests.count { it == "campaigns" }

        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        host.pause().stop()
        // the process counts as paused once no activity resumes for 700 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Pausing alone fetches nothing.
        assertEquals(fetched, standIn.requests.count { it == "campaigns" })
        host.start().resume()
        awaitUntil { standIn.requests.count { it == "campaigns" } > fetched }
        // Drains the queue, so a second refetch would be counted if one happened.
        StandInSession.awaitQueue()

        // Exactly one fetch for the resume, even though initialize ran twice.
        assertEquals(fetched + 1, standIn.requests.count { it == "campaigns" })
        // The refetch does not call onInitialize again.
        assertEquals(1, listener.initialized)
    }

    @Test
    fun `the Initialized event carries the 7- and 20-day usage of other apps`() {
        val now = System.currentTimeMillis()
        // 86,400,000 ms is one day.
        val day = 86_400_000L
        // Each entry spans one second and starts daysAgo days before now.
        fun usage(pkg: String, ms: Long, daysAgo: Long) = UsageStatsBuilder.newBuilder().setPackageName(pkg)
            .setTotalTimeInForeground(ms).setFirstTimeStamp(now - daysAgo * day).setLastTimeStamp(now - daysAgo * day + 1000).build()
        shadowOf(StandInSession.context.getSystemService(UsageStatsManager::class.java)).apply {
            addUsageStats(UsageStatsManager.INTERVAL_WEEKLY, usage("com.example.game", 5_000, 2))
            addUsageStats(UsageStatsManager.INTERVAL_WEEKLY, usage("com.android.chrome", 9_000, 2))
            // The racer's usage, 10 days ago, falls inside the 20-day window; the old app's, 30
            // days ago, falls outside it.
            addUsageStats(UsageStatsManager.INTERVAL_MONTHLY, usage("com.example.racer", 7_000, 10))
            addUsageStats(UsageStatsManager.INTERVAL_MONTHLY, usage("com.example.old", 4_000, 30))
        }
        initialize(Recorder())
        awaitUntil { standIn.events.any { it["event_name"]?.jsonPrimitive?.content == "Initialized" } }

        val historic = standIn.events.first { it["event_name"]?.jsonPrimitive?.content == "Initialized" }
            .getValue("payload").jsonObject.getValue("historic_data").jsonObject
        fun apps(window: String) = historic[window]!!.jsonArray.map {
            it.jsonObject["app_name"]!!.jsonPrimitive.content to it.jsonObject["foreground_time"]!!.jsonPrimitive.long
        }
        // Only the game is expected for the week, even though chrome also has week usage.
        assertEquals(listOf("com.example.game" to 5_000L), apps("week"))
        assertEquals(listOf("com.example.racer" to 7_000L), apps("month"))
    }
}
