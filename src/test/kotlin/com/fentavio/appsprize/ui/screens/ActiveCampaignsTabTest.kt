package com.fentavio.appsprize.ui.screens

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The tall window keeps both cards and the second-chance bar laid out together, so the text
 * queries can find them all without scrolling.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1200dp")
class ActiveCampaignsTabTest {

    @get:Rule
    val compose = createComposeRule()

    private val host = ScreenHost(compose)
    /**
     * The ids handed to the tab's open-campaign callback, in the order they arrive.
     */
    private val selected = mutableListOf<Int>()

    // a task app with 5 of 20 points earned, and a playtime app with 10 of 25
    private val tower = serverCampaign(
        """{"id":11,"app_id":"com.example.tower","app_name":"Tower Builder","type":"TASK",
            "task_config":[{"event_id":"t1","level":1,"points":20,"currency":"Coins","desc":"Reach level 5",
                            "event_count":4,"current_progress":1,"points_progress":5}]}""",
        started = true
    )
    /**
     * nextReward = 2 is the group the second-chance click later reports as claimGroupId.
     */
    private val garden = serverCampaign(
        """{"id":12,"app_id":"com.example.garden","app_name":"Puzzle Garden","type":"PLAY",
            "reward_config":[{"level":1,"total_time":600,"currency":"Coins","total_points":10,"completed":true},
                             {"level":2,"total_time":1200,"currency":"Coins","total_points":15}]}""",
        started = true, nextReward = 2
    )

    /** The tab as the main screen's navigation hosts it. */
    private fun showTab(campaigns: List<CampaignItem>) {
        compose.setContent {
            host.Provide {
                val context = LocalContext.current
                NavHost(rememberNavController(), startDestination = "Apps") {
                    // The tab content is built once for the route and then invoked with the
                    // back-stack entry, as a destination's content is.
                    composable("Apps") { entry ->
                        ActiveCampaignsTabContent(
                            host.tracking, AppsPrizeStyleConfig.Builder().build(),
                            mutableStateOf(campaigns), { selected += it }, context
                        )(entry)
                    }
                }
            }
        }
    }

    @Test
    fun listsStartedCampaignsWithTheirProgressAndFilters() {
        showTab(listOf(tower, garden))
        // The opened event carries every listed id in list order, both tasks and playtime.
        assertEquals(listOf(11, 12), host.event(AnalyticsEvent.YourAppsOpened)?.allCampaignIds)
        compose.onNodeWithText("My Apps").assertExists()
        compose.onNodeWithText("Tower Builder").assertExists()
        compose.onAllNodesWithText("Puzzle Garden").assertCountEquals(2) // its card and the second-chance bar
        // Tower Builder has 5 of 20 points earned, so its bar shows 0.25.
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.25f, 0f..1f))).assertExists()
        // Puzzle Garden has 10 of 10 + 15 points earned, so its bar shows 0.4.
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.4f, 0f..1f))).assertExists()
        // Both filters start on, and the event names TIME before TASK even though the task app is
        // listed first.
        assertEquals(listOf("TIME", "TASK"), host.event(AnalyticsEvent.YourAppsFilterApplied)?.mainCategory)

        // without the task filter only the playtime app is left
        compose.onNodeWithText("Tasks").performClick()
        // Only the remaining filter is reported after Tasks is switched off.
        assertEquals(listOf("TIME"), host.event(AnalyticsEvent.YourAppsFilterApplied)?.mainCategory)
        compose.onNodeWithText("Tower Builder").assertDoesNotExist()

        // With Tower Builder filtered out, the first Details button belongs to Puzzle Garden.
        compose.onAllNodesWithText("Details")[0].performClick()
        assertEquals(listOf(12), host.event(AnalyticsEvent.YourAppsCampaignDetailsButtonClicked)?.campaignIds)
        assertEquals(listOf(12), selected)
    }

    @Test
    fun secondChanceBarOpensItsCampaignOnceExpanded() {
        showTab(listOf(tower, garden))
        compose.onNodeWithText("Second Chance").assertExists()
        compose.onNodeWithText("1 offers").assertExists()
        val card = compose.onAllNodesWithText("Puzzle Garden")[0]
        // a collapsed bar only opens on the first tap
        card.performClick()
        // Letting the expansion settle first shows that the first tap selected nothing.
        compose.waitForIdle()
        assertEquals(emptyList<Int>(), selected)
        card.performClick()
        val clicked = host.event(AnalyticsEvent.SecondChanceCampaignClicked)
        // The group comes from the campaign's nextReward of 2.
        assertEquals(listOf(12) to 2, clicked?.campaignIds to clicked?.claimGroupId)
        assertEquals(listOf(12), selected)
    }

    @Test
    fun playOpensTheInstalledApp() {
        // Play should start the launcher that installApp registers for the package.
        val launcher = installApp("com.example.tower")
        showTab(listOf(tower))
        compose.onNodeWithText("Play").performClick()
        assertEquals(listOf(11), host.event(AnalyticsEvent.YourAppsCampaignPlayNowClicked)?.campaignIds)
        // Robolectric's shadow application records the activity the tap started.
        val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(launcher, started.component)
    }
}
