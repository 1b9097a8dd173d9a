package com.fentavio.appsprize.ui.screens

import android.app.Application
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Native graphics give drawToBitmap real pixels for the saved PNG.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1500dp")
class CampaignDetailScreenTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val host = ScreenHost(compose)
    private val opened = mutableListOf<String>()
    private var closed = 0
    private var support = 0

    // a task offer with two common tasks, an epic one, a special offer for three days and two daily rewards
    private fun tower(started: Boolean = false, nextReward: Int? = null) = serverCampaign(
        """{"id":21,"app_id":"com.example.tower","app_name":"Tower Builder","type":"TASK","app_category":"Strategy",
            "description":"Build the tallest tower in town.","tracking_url":"https://tracker.example/21",
            "task_config":[{"event_id":"t1","level":1,"points":20,"currency":"Coins","desc":"Reach level 5","type":"COMMON"},
                           {"event_id":"t2","level":2,"points":50,"currency":"Coins","desc":"Reach level 20","type":"COMMON"},
                           {"event_id":"t3","level":3,"points":120,"currency":"Coins","desc":"Win 10 battles","type":"EPIC"}],
            "special_task_config":[{"event_id":"s1","level":4,"points":300,"currency":"Coins","desc":"Build a castle",
                                    "end_ts":${System.currentTimeMillis() / 1000 + 3 * 86400}}],
            "daily_config":[{"day_id":"d1","level":1,"seconds":300,"points":5,"currency":"Coins","desc":"Open the app today"},
                            {"day_id":"d2","level":2,"seconds":600,"points":10,"currency":"Coins","desc":"Open it tomorrow"}]}""",
        started, nextReward
    )

    /**
     * The detail as its route shows it, on the activity's background: the campaigns of the view
     * model and the id of the route.
     */
    private fun showDetail(campaigns: List<CampaignItem>, id: Int) {
        val style = AppsPrizeStyleConfig.Builder().build()
        compose.setContent {
            host.Provide {
                // Links are recorded instead of opened, so the tracking URL can be checked.
                CompositionLocalProvider(LocalUriHandler provides object : UriHandler {
                    override fun openUri(uri: String) { opened += uri }
                }) {
                    Box(Modifier.fillMaxSize().background(Color(style.secondaryColor))) {
                        // The two callbacks count closing and contacting support.
                        CampaignDetailScreen(style, campaigns, id, null, { closed++ }, { support++ })
                    }
                }
            }
        }
    }

    @Test
    fun showsTheLevelsDailyRewardsAndSpecialOffer() {
        showDetail(listOf(tower()), 21)
        assertEquals(listOf(21), host.event(AnalyticsEvent.CampaignDetailImpression)?.campaignIds)
        // The total is 20 + 50 + 120 task points, 300 special-offer points and 5 + 10 daily
        // points, which is 505.
        listOf(
            "Tower Builder", "Strategy", "Build the tallest tower in town.", "505 in total",
            "Daily rewards", "Open the app today", "Open it tomorrow",
            "Special offer", "Hurry! This special offer ends in:", "Build a castle", "300",
            "Task rewards", "Common rewards", "Reach level 5", "Reach level 20", "Epic rewards", "Win 10 battles", "120",
        ).forEach { compose.onNodeWithText(it).assertExists() }
        // Support has its own callback, and tapping it must not close the detail.
        compose.onNodeWithText("Contact support").performClick()
        assertEquals(1, support)
        assertEquals(0, closed)

        // The path is relative to the working directory; the check only requires a non-empty
        // image.
        val file = File("target/detail-task-campaign.png")
        file.outputStream().use {
            compose.activity.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        assertTrue(file.length() > 0)
    }

    @Test
    fun playOnAnOfferClaimsAndFollowsTheTrackingLink() {
        showDetail(listOf(tower()), 21)
        // On a campaign not yet started, Play claims it and follows its tracking link.
        compose.onNodeWithText("Play").performClick()
        assertEquals(listOf(21), host.event(AnalyticsEvent.CampaignDetailClicked)?.campaignIds)
        // The claim and the link are checked only after the UI is idle.
        compose.waitForIdle()
        assertEquals(listOf("click 21"), host.calls)
        assertEquals(listOf("https://tracker.example/21"), opened)
    }

    @Test
    fun startedAppOpensFromPlayAndShowsATierOnRequest() {
        val launcher = installApp("com.example.tower")
        showDetail(listOf(tower(started = true)), 21)
        // two tiers with tasks start collapsed
        compose.onNodeWithText("Win 10 battles").assertDoesNotExist()
        // The second "show details" belongs to the Epic tier, as the event's subTaskType confirms.
        compose.onAllNodesWithText("show details")[1].performClick()
        assertEquals("EPIC", host.event(AnalyticsEvent.CampaignDetailSubTypeExtended)?.subTaskType)
        compose.onNodeWithText("Win 10 battles").assertExists()
        compose.onNodeWithText("Play").performClick()
        assertEquals(listOf(21), host.event(AnalyticsEvent.CampaignDetailPlayNowClicked)?.campaignIds)
        val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(launcher, started.component)
        // A started app opens directly, with no claim call and no tracking link.
        assertEquals(emptyList<String>(), opened + host.calls)
    }

    @Test
    fun secondChanceUnlockClaimsTheGroup() {
        // nextReward = 3 becomes the group in the claim call.
        showDetail(listOf(tower(nextReward = 3)), 21)
        compose.onNodeWithText("Get a second chance").assertExists()
        compose.onNodeWithText("Unlock").performClick()
        compose.waitForIdle()
        // the campaign id first, the second-chance group second, as the claim update takes them
        assertEquals(listOf("claim 21 3"), host.calls)
        // Once the group is claimed, the unlock prompt goes away.
        compose.onNodeWithText("Get a second chance").assertDoesNotExist()
    }

    @Test
    fun unknownCampaignReportsAndGoesBack() {
        // Id 99 is not among the campaigns, so the detail cannot be shown.
        showDetail(listOf(tower()), 99)
        assertEquals(listOf(99), host.event(AnalyticsEvent.CampaignDetailOpenFailed)?.campaignIds)
        // The close callback runs only once the UI is idle.
        compose.waitForIdle()
        assertEquals(1, closed)
        compose.onNodeWithText("Tower Builder").assertDoesNotExist()
    }
}
