package com.fentavio.appsprize.ui.screens

import android.content.ActivityNotFoundException
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.AppSupportData
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.OfferwallStatus
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.components.MobileInterface
import com.fentavio.appsprize.ui.viewmodels.DefaultPermissionListener
import com.fentavio.appsprize.ui.viewmodels.LocalPermissionViewModel
import com.fentavio.appsprize.ui.viewmodels.PermissionViewModel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics give the text real glyph boxes for the link taps, and the fixed 360x720dp screen
 * decides which FAQ items need scrolling.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class OtherScreensTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * JUnit makes a new instance for each test, so every test gets its own host with empty event
     * and call records.
     */
    private val host = ScreenHost(compose)
    private val style = AppsPrizeStyleConfig.Builder().build()

    @Test
    fun consentChoicesAndLinks() {
        val calls = mutableListOf<String>()
        compose.setContent {
            host.Provide {
                CompositionLocalProvider(LocalUriHandler provides object : UriHandler {
                    override fun openUri(uri: String) { calls += uri }
                }) {
                    ConsentPermissionScreen(style, onCancel = { calls += "reject" }, onUpdateConsent = { calls += "accept" })
                }
            }
        }
        // a tap on each link's text opens that link
        val links = compose.onNodeWithText("Terms of Use", substring = true)
        // GetTextLayoutResult fills the list with the node's text layout. The taps below use it to
        // find where each word sits in the single text node.
        val layout = mutableListOf<TextLayoutResult>()
        links.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action?.invoke(layout)
        val text = layout.first().layoutInput.text.text
        // The tap goes one character into each word (indexOf + 1), so it lands inside that link's
        // span and not on its edge.
        listOf("Terms", "Privacy").forEach { word ->
            links.performTouchInput { click(layout.first().getBoundingBox(text.indexOf(word) + 1).center) }
        }
        compose.onNodeWithText("Accept").performClick()
        compose.onNodeWithText("Decline").performClick()
        // Links come first in the order they were tapped. Decline reaches onCancel, which records
        // "reject".
        assertEquals(
            listOf("https://legal.example/offerwall-terms-of-use", "https://legal.example/offerwall-privacy-policy", "accept", "reject"),
            calls,
        )
    }

    @Test
    fun usageAccessOpensSettingsExplainsAFailureAndClosesWhenGranted() {
        var closed = 0
        val permissions = PermissionViewModel(DefaultPermissionListener())
        compose.setContent {
            host.Provide {
                CompositionLocalProvider(LocalPermissionViewModel provides permissions) { UsageAccessScreen(style) { closed++ } }
            }
        }
        compose.onNodeWithText("Accept").performClick()
        // The shadow only records the started intent, so no settings page opens and the screen
        // stays up.
        val started = shadowOf(compose.activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started.action)
        // The package data URI lets the settings page open at this app's entry.
        assertEquals("package:${compose.activity.packageName}", started.dataString)
        // Opening settings does not close the screen. Only the granted flag does.
        assertEquals(0, closed)

        // a device without the settings page: the dialog explains what to turn on
        shadowOf(compose.activity.application).checkActivities(true)
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so this second Accept takes the failure path.
        compose.onNodeWithText("Accept").performClick()
        compose.onNodeWithText("Allow usage access").assertExists()
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Allow usage access").assertDoesNotExist()

        // Setting the flag works like coming back from settings with access granted. The screen
        // sees the change and calls its close callback once.
        permissions.usageAccessGranted.value = true
        compose.waitForIdle()
        assertEquals(1, closed)
    }

    @Test
    fun faqExpandsTracksAndOpensSupport() {
        var support = 0
        compose.setContent { host.Provide { FAQScreen(style) { support++ } } }
        // The first question is on screen without scrolling. The second section lies below the
        // 720dp height, so it needs performScrollTo.
        compose.onNodeWithText("How do I earn rewards?").performClick()
        val question = compose.onNodeWithText("Why is my playtime not counted?").performScrollTo()
        question.performClick()
        compose.onNodeWithText("Make sure usage access", substring = true).assertExists()
        // A second click on the same question collapses its answer.
        question.performClick()
        compose.onNodeWithText("Make sure usage access", substring = true).assertDoesNotExist()
        compose.onNodeWithText("Contact support").performScrollTo().performClick()
        // each question by its place in its section
        assertEquals(TrackProperties(index = 0, sectionIndex = 0), host.event(AnalyticsEvent.FAQQuestionExtended))
        // The first event is question 0 of section 0, and the second is question 0 of section 1.
        assertEquals(TrackProperties(index = 0, sectionIndex = 1), host.event(AnalyticsEvent.FAQQuestionExtended))
        // The support click is tracked without properties.
        assertEquals(null, host.event(AnalyticsEvent.FAQSupportClicked))
        assertEquals(1, support)
    }

    @Test
    fun rankShowsTheTierOfEachMultiplier() {
        var closed = 0
        // Keeping the status in state lets the test swap factors and watch the same screen
        // recompose.
        val status = mutableStateOf<OfferwallStatus?>(OfferwallStatus(factor = 1.05f))
        compose.setContent { host.Provide { RankScreen(style, status) { closed++ } } }
        // the factor is rounded up to one decimal, then 1.1 to 1.4 name the tiers
        compose.onNodeWithText("Bronze Rank").assertExists()
        compose.onNodeWithText("All your rewards get a 1.10x boost.").assertExists()
        // 1.15 rounds up to 1.2 and shows Silver. 1.3 shows Gold and 1.4 shows Diamond. The first
        // case, 1.05, rounds up to 1.1 and shows "1.10x".
        listOf(1.15f to "Silver", 1.3f to "Gold", 1.4f to "Diamond").forEach { (factor, tier) ->
            status.value = OfferwallStatus(factor = factor)
            compose.onNodeWithText("$tier Rank").assertExists()
        }
        compose.onNodeWithText("Continue").performClick()
        assertEquals(1, closed)
        // an unknown multiplier closes the screen once
        status.value = OfferwallStatus(factor = 2f)
        // The total reaching 2, not 3, shows that the unknown factor and the null after it add
        // only one close between them.
        compose.waitForIdle()
        status.value = null
        compose.waitForIdle()
        assertEquals(2, closed)
    }

    @Test
    fun supportBridgeGivesTokenUserAndCampaignAsJson() {
        // the data as SupportScreen builds it from the listener's config and campaign, or none
        val config = AppsPrizeConfig.Builder().build("token-1", "ad-1", "user-1")
        // The second Campaign argument is the one that comes out as the campaign's "app_id".
        val withCampaign = MobileInterface(AppSupportData(config.token, config.userId, Campaign(7, "com.game.7", "Game 7")))
        val json = Json.parseToJsonElement(withCampaign.getData()).jsonObject
        assertEquals("MobileInterface", withCampaign.key)
        assertEquals("token-1", json["token"]?.jsonPrimitive?.content)
        assertEquals("user-1", json["user_id"]?.jsonPrimitive?.content)
        assertEquals("com.game.7", json["campaign"]?.jsonObject?.get("app_id")?.jsonPrimitive?.content)
        val without = Json.parseToJsonElement(MobileInterface(AppSupportData(config.token, config.userId, null)).getData())
        // With no campaign, the key is still present and holds an explicit JSON null.
        assertEquals(JsonNull, without.jsonObject["campaign"])
    }
}
