package com.fentavio.appsprize.ui.screens

import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.assertCountEquals
import com.fentavio.appsprize.data.entity.ui.InboxItem
import com.fentavio.appsprize.data.entity.ui.NotificationItem
import com.fentavio.appsprize.data.entity.ui.NotificationType
import com.fentavio.appsprize.ui.AptNavController
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.drawToBitmap
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.BalanceInfo
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.RoundType
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.CampaignType
import com.fentavio.appsprize.data.entity.ui.RewardConfig
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.data.storage.SessionState
import com.fentavio.appsprize.ui.viewmodels.AptLocalProvider
import com.fentavio.appsprize.ui.viewmodels.CampaignListener
import com.fentavio.appsprize.ui.viewmodels.OfferwallViewModel
import com.fentavio.appsprize.ui.viewmodels.PermissionActions
import com.fentavio.appsprize.ui.viewmodels.PermissionViewModel
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Offers tab as MainScreen hosts it: a tab destination, under AptLocalProvider. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1100dp")
class OffersTabTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * A copy-on-write list lets the tracking callback add events while waitUntil reads the list.
     */
    private val events = CopyOnWriteArrayList<Pair<AnalyticsEvent, TrackProperties?>>()
    private val queued = mutableListOf<Int>()
    private val opened = mutableListOf<String>()
    private val actions = mutableListOf<String>()
    private val campaigns = mutableStateOf(emptyList<CampaignItem>())
    private val style = AppsPrizeStyleConfig.Builder().build()

    /**
     * Everything starts granted and the VPN is off; single tests change these values on the view
     * model.
     */
    private val permissions = PermissionViewModel(object : PermissionActions {
        override fun isOnboardingDone() = true
        override fun isConsentGiven() = true
        override fun setConsentGiven(enabled: Boolean) {}
        override fun setOnboardingDone(enabled: Boolean) {}
        override fun isUsageAccessGranted() = true
        override fun isVpnActive() = false
    })

    /** Campaigns like the stand-in server's, as the data layer hands them to the screen. */
    private fun offer(id: Int, name: String, points: Float, type: CampaignType = CampaignType.Task): CampaignItem {
        // Only playtime rewards get a 600-second duration; task rewards have none.
        val rewardType = if (type == CampaignType.Time) RewardConfig.RewardType.Time else RewardConfig.RewardType.Task
        val rewards = listOf(
            RewardConfig(
                level = 1, points = points, currency = "Points", second = 600L.takeIf { type == CampaignType.Time },
                description = null, endTimestamp = null, type = rewardType, taskRewardType = null,
                progress = null, earnedPoints = 0f, isCompleted = false,
            )
        )
        // Only the config list matching the type is filled, the other stays empty.
        return CampaignItem(
            id = id, type = type, appId = "com.example.app$id", appName = name,
            description = "Play $name and earn points", publisherName = "Example Studio",
            trackingUrl = "http://127.0.0.1/track/$id", iconImageUrl = null, cardImageUrl = null,
            detailVideoUrl = null, detailImageUrl = null, category = null,
            timeConfigs = if (type == CampaignType.Time) rewards else emptyList(),
            taskConfigs = if (type == CampaignType.Task) rewards else emptyList(),
            specialRewardConfigs = emptyList(), specialEndTime = null, dailyConfigs = emptyList(),
            rewardItem = null, pinned = false, blockSecondChanceGroup = null, roundType = RoundType.Ceil,
        )
    }

    /**
     * Lazy, because compose.activity is available only once the rule has started the activity.
     */
    private val viewModel by lazy {
        val session = SessionState()
        // ignoreUnknownKeys keeps decoding from failing on keys that BalanceInfo does not declare.
        session.localizationFlow.value = Json { ignoreUnknownKeys = true }.decodeFromString(
            BalanceInfo.serializer(),
            compose.activity.resources.openRawResource(R.raw.default_en).bufferedReader().use { it.readText() }
        )
        // Only campaign clicks are recorded; there is no config, no campaign lookup, and
        // second-chance claims do nothing.
        OfferwallViewModel(session, object : CampaignListener {
            override fun getConfig(): AppsPrizeConfig? = null
            override fun getCampaign(id: Int): Campaign? = null
            override fun claimSecondChance(campaignId: Int, group: Int) {}
            override fun onCampaignClick(campaignItem: CampaignItem) { queued += campaignItem.id }
            override fun onNotificationRead(notificationId: Int) {}
        })
    }
    /**
     * Every event is kept with its properties; the third argument is ignored.
     */
    private val tracking = TrackingViewModel { type, properties, _ -> events += type to properties }

    /** Shows the content under AptLocalProvider, on MainScreen's background. */
    private fun setScreen(content: @Composable () -> Unit) {
        compose.setContent {
            AptLocalProvider(viewModel, tracking, permissions) {
                Box(Modifier.background(Color(style.secondaryColor))) { content() }
            }
        }
        // Waiting here lets tests query the screen right after setting it.
        compose.waitForIdle()
    }

    private fun showOffers(vararg offers: CampaignItem) {
        // The list is set before composing, so the first frame already has the offers.
        campaigns.value = offers.toList()
        val uriHandler = object : UriHandler {
            override fun openUri(uri: String) { opened += uri }
        }
        setScreen {
            NavHost(rememberNavController(), startDestination = "Offers") {
                composable("Offers") { entry ->
                    OffersTabContent(
                        tracking, style, campaigns, viewModel.dialogFlow.collectAsState(),
                        { actions += "detail $it" }, { actions += "faq" }, { actions += "vpn" },
                        { actions += "usage" }, { actions += "consent" }, permissions, viewModel, uriHandler
                    )(entry)
                }
            }
        }
    }

    /**
     * Waits up to five seconds for the event and returns the properties of its latest occurrence;
     * waitUntil throws when time runs out.
     */
    private fun awaitEvent(type: AnalyticsEvent): TrackProperties? {
        compose.waitUntil(5_000) { events.any { it.first == type } }
        return events.last { it.first == type }.second
    }

    /**
     * The text must match exactly one node, or the fetch fails.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun listsTheOffers() {
        showOffers(offer(101, "City Builder", 350f), offer(102, "Puzzle Land", 100f), offer(103, "Racer", 200f))
        // only task offers: the Tasks filter is taken, ordered by the highest reward
        assertTrue(top("City Builder") < top("Racer") && top("Racer") < top("Puzzle Land"))
        // The ids come in the given order, not in display order.
        assertEquals(listOf(101, 102, 103), awaitEvent(AnalyticsEvent.OffersOpened)?.allCampaignIds)
        val filter = awaitEvent(AnalyticsEvent.OffersFilterApplied)
        assertEquals(listOf("TASK") to "HIGHEST_PRICE", filter?.mainCategory to filter?.sortCategory)

        val shot = compose.activity.window.decorView.drawToBitmap()
        // Creates the directory, so the write works on a clean checkout.
        File("target").mkdirs()
        File("target/offers-tab.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun filterAndOrderChangeTheList() {
        showOffers(
            offer(1, "Idle Farm", 50f, CampaignType.Time), offer(2, "Space Miner", 80f, CampaignType.Time),
            offer(3, "City Builder", 350f), offer(4, "Racer", 200f),
        )
        // usage access is granted, so Playtime comes first, its offers by the highest reward
        assertTrue(top("Space Miner") < top("Idle Farm"))
        // Task offers are hidden while Playtime is selected.
        assertTrue(compose.onAllNodesWithText("City Builder").fetchSemanticsNodes().isEmpty())

        compose.onNodeWithText("Tasks").performClick()
        compose.onNodeWithText("Lowest reward").performClick()
        compose.waitForIdle()
        assertTrue(compose.onAllNodesWithText("Idle Farm").fetchSemanticsNodes().isEmpty())
        // Ordered by lowest reward, 200 comes before 350.
        assertTrue(top("Racer") < top("City Builder"))
        // This waits for the sort change to be reported, then checks that the same last event
        // still names only TASK.
        compose.waitUntil(5_000) { events.any { it.second?.sortCategory == "LOWEST_PRICE" } }
        assertEquals(listOf("TASK"), events.last().second?.mainCategory)
    }

    @Test
    fun playQueuesTheRequestAndTracksTheClick() {
        showOffers(offer(101, "City Builder", 350f), offer(103, "Racer", 200f))
        // Ordered by the highest reward, the second Play button belongs to Racer.
        compose.onAllNodesWithText("Play")[1].performClick()
        compose.waitForIdle()
        // Play both passes the campaign to the listener and opens its tracking URL.
        assertEquals(listOf(103), queued)
        assertEquals(listOf("http://127.0.0.1/track/103"), opened)
        assertEquals(listOf(103), awaitEvent(AnalyticsEvent.CampaignClicked)?.campaignIds)

        // the card and its Details button open the detail, each with its own event
        compose.onAllNodesWithText("Details")[0].performClick()
        compose.onNodeWithText("Racer").performClick()
        assertEquals(listOf("detail 101", "detail 103"), actions)
        assertEquals(listOf(101), awaitEvent(AnalyticsEvent.OffersCampaignDetailButtonClicked)?.campaignIds)
        assertEquals(listOf(103), awaitEvent(AnalyticsEvent.OfferCampaignContainerClicked)?.campaignIds)
    }

    @Test
    fun lockedConsentVpnAndEmptyStatesShow() {
        // These are set before composing, so the first frame is already locked.
        permissions.consentGiven.value = false
        permissions.usageAccessGranted.value = false
        showOffers(offer(1, "Idle Farm", 50f, CampaignType.Time), offer(3, "City Builder", 350f))
        // no consent: locked cards and one consent card; no usage access: Playtime is locked
        compose.onAllNodesWithText("Unlock to see the reward")[0].assertExists()
        compose.onNodeWithText("Unlock your rewards").performClick()
        // With usage access missing, tapping Playtime asks for it instead of switching the list.
        compose.onNodeWithText("Playtime").performClick()

        permissions.vpnActive.value = true
        compose.onNodeWithText("Open VPN settings").performClick()

        permissions.vpnActive.value = false
        campaigns.value = emptyList()
        compose.onNodeWithText("No offers right now").assertExists()
        compose.onNodeWithText("FAQ").performClick()
        // The actions appear in the order the taps were made.
        assertEquals(listOf("consent", "usage", "vpn", "faq"), actions)
        // without consent the opening is not reported
        assertTrue(events.none { it.first == AnalyticsEvent.OffersOpened })
    }

    @Test
    fun bottomNavigationSwitchesTabs() {
        // A single unread notification for campaign 101, so the Inbox tab has a known line to
        // show.
        val inbox = InboxItem(listOf(NotificationItem(1, 101, CampaignType.Task, "City Builder", "Level 10 reached", "",
            System.currentTimeMillis(), NotificationType.Default, hasRead = false, banner = null)))
        setScreen {
            MainScreen(style, remember { mutableStateOf(listOf(offer(101, "City Builder", 350f))) }, remember { mutableStateOf(null) },
                remember { mutableStateOf(inbox) }, remember { mutableStateOf(null) },
                AptNavController(rememberNavController(), emptyList()) { _, _ -> true })
        }
        compose.onAllNodesWithText("City Builder").assertCountEquals(1)
        compose.onNodeWithText("My Apps").performClick()
        // City Builder is not listed under My Apps, so its name is gone once that tab is shown.
        compose.onAllNodesWithText("City Builder").assertCountEquals(0)
        compose.onNodeWithText("Inbox").performClick()
        compose.onNodeWithText("Level 10 reached").assertExists()
        compose.onNodeWithText("Offers").performClick()
        // Going back to Offers composes the list again.
        compose.onAllNodesWithText("City Builder").assertCountEquals(1)
    }
}
