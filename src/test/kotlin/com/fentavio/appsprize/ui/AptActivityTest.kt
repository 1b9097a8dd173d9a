package com.fentavio.appsprize.ui

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.AppsPrize
import com.fentavio.appsprize.data.StandInSession
import com.fentavio.appsprize.data.StandInSession.Recorder
import com.fentavio.appsprize.data.StandInSession.awaitUntil
import com.fentavio.appsprize.data.StandInSession.context
import com.fentavio.appsprize.data.StandInSession.standIn
import com.fentavio.appsprize.data.storage.PermissionsStorage
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The public API opens the offerwall activity, and the navigation inside it goes from the
 * onboarding through the consent to the main screen, the detail and back.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h740dp")
class AptActivityTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The host only records the intents it is asked to start; tests read them back through its
     * shadow.
     */
    private val host: ComponentActivity by lazy { Robolectric.buildActivity(ComponentActivity::class.java).setup().get() }

    @Before
    fun setUp() {
        // Fresh core per test. activityPresent is shared state, and a true value left by an
        // earlier test would make launchActivity refuse.
        StandInSession.freshCore()
        AppsPrize.activityPresent.value = false
        // Usage access granted, as the user may have done in the system settings
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED)
    }

    private fun initialize() {
        val listener = Recorder()
        AppsPrize.initialize(context, StandInSession.config, listener)
        // Initialization finishes asynchronously; wait for exactly one initialized callback.
        awaitUntil { listener.initialized == 1 }
    }

    /** Starts the activity that the API asked the host to start. */
    private fun startRequested(): ActivityScenario<AptActivity> =
        ActivityScenario.launch<AptActivity>(shadowOf(host).nextStartedActivity).also { compose.waitForIdle() }

    @Test
    fun `launchActivity refuses an unconfigured SDK and a second offerwall, and opens one`() {
        // Before initialization, the activity finishes itself as soon as it is created.
        assertTrue(Robolectric.buildActivity(AptActivity::class.java).create().get().isFinishing)
        assertNull(AppsPrize.getActivityIntent(context))
        assertFalse(AppsPrize.launchActivity(host))
        assertNull(shadowOf(host).nextStartedActivity)

        initialize()
        assertTrue(AppsPrize.launchActivity(host))
        startRequested().use { scenario ->
            scenario.onActivity { assertFalse(it.isFinishing) }
            // The flag is set while the offerwall is on screen, and launching is refused for as
            // long as it stays set.
            assertTrue(AppsPrize.activityPresent.value)
            assertFalse(AppsPrize.launchActivity(host))
            assertNull(shadowOf(host).nextStartedActivity)
        }
    }

    @Test
    fun `the navigation leads through onboarding and consent to the main screen, the detail and back`() {
        initialize()
        AppsPrize.launchActivity(host)
        startRequested().use { scenario ->
            compose.onNodeWithText("Skip").performClick()
            compose.onNodeWithText("Welcome!").assertExists()
            compose.onNodeWithText("Accept").performClick()
            compose.waitForIdle()
            val stored = PermissionsStorage(context).preferences.all
            assertEquals(true, stored["apt_onboarding"])
            assertEquals(true, stored["apt_consent_permission"])

            compose.onNodeWithText("My Apps").assertExists()
            compose.onNodeWithText("Puzzle Land").performClick()
            compose.onNodeWithText("Contact support").assertExists()
            // The detail replaces the main screen rather than drawing over it.
            compose.onNodeWithText("My Apps").assertDoesNotExist()

            // System back returns from the detail to the main screen.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.onNodeWithText("My Apps").assertExists()
        }
    }

    @Test
    fun `open lands on the campaign's detail, whose Play reaches the core through the activity`() {
        // Both flags are stored in advance so open goes straight to the detail, past the
        // onboarding and consent.
        PermissionsStorage(context).preferences.edit()
            .putBoolean("apt_onboarding", true).putBoolean("apt_consent_permission", true).commit()
        initialize()
        assertTrue(AppsPrize.open(host, 102))
        startRequested().use {
            compose.onNodeWithText("Contact support").assertExists()
            compose.onNodeWithText("My Apps").assertDoesNotExist()

            compose.onNodeWithText("Play").performClick()
            // the activity's actions queue the click: it is stored and the partner apps are fetched
            awaitUntil { StandInSession.core.rewardManager.campaigns.any { it.id == 102 } && "apps" in standIn.requests }
            // and its event forwarder hands the tracked click to the core
            awaitUntil { standIn.events.any { it["event_name"]?.jsonPrimitive?.content == "CampaignDetailClicked" } }
        }
    }
}
