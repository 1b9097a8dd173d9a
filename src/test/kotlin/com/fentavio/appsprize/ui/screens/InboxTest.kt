package com.fentavio.appsprize.ui.screens

import android.graphics.Bitmap
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.drawToBitmap
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignType
import com.fentavio.appsprize.data.entity.ui.InboxItem
import com.fentavio.appsprize.data.entity.ui.NotificationItem
import com.fentavio.appsprize.data.entity.ui.NotificationType
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.content.inbox.InboxView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class InboxTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val host = ScreenHost(compose)
    private val style = AppsPrizeStyleConfig.Builder().build()
    /**
     * One hour in milliseconds.
     */
    private val hour = 3_600_000L
    /**
     * Read once, so every notification's age is measured from the same moment.
     */
    private val now = System.currentTimeMillis()
    private val unreadTime = notification(11, CampaignType.Time, "Game A", now - hour / 2, NotificationType.Default, false)
    private val readTask = notification(12, CampaignType.Task, "Game B", now - 3 * hour, NotificationType.SecondChance, true)
    private val unreadOld = notification(13, CampaignType.Time, "Game C", now - 72 * hour, NotificationType.SecondChance, false)

    /**
     * The second field is the campaign id, id + 90, so notification 12 opens campaign 102.
     */
    private fun notification(id: Int, type: CampaignType, name: String, time: Long, kind: NotificationType, read: Boolean) =
        NotificationItem(id, id + 90, type, name, "Earn 20 points now.", "", time, kind, read, null)

    @Test
    fun tapTracksOpensTheCampaignAndMarksItRead() {
        val opened = mutableListOf<Int>()
        val inbox = mutableStateOf<InboxItem?>(InboxItem(listOf(unreadTime, readTask, unreadOld)))
        compose.setContent {
            host.Provide {
                // joined as the main screen's tab host joins it
                NavHost(rememberNavController(), startDestination = "Inbox") {
                    composable("Inbox") { entry ->
                        Box(Modifier.background(Color(style.secondaryColor))) {
                            // InboxTabContent returns the destination content, which is invoked
                            // with its entry.
                            InboxTabContent(host.tracking, style, inbox) { opened += it }(entry)
                        }
                    }
                }
            }
        }
        compose.waitForIdle()
        saveScreenshot(compose.activity.window.decorView, "inbox")
        assertEquals(null, host.event(AnalyticsEvent.InboxOpened))
        // With nothing chosen yet, both the type filter and the sub-filter report ALL.
        assertEquals(TrackProperties(mainCategory = listOf("ALL"), subCategory = "ALL"), host.event(AnalyticsEvent.InboxFilterApplied))

        compose.onNodeWithText("Game B").performClick()
        compose.waitForIdle()
        // the campaign opens by its id, the notification is marked read by its own id
        assertEquals(listOf(102), opened)
        assertEquals(listOf("read 12"), host.calls)
        assertEquals(TrackProperties(campaignIds = listOf(102)), host.event(AnalyticsEvent.InboxDetailClicked))
    }

    @Test
    fun filtersCountTheWholeInboxAndNarrowTheList() {
        val inbox = mutableStateOf<InboxItem?>(InboxItem(listOf(unreadTime, readTask, unreadOld)))
        compose.setContent { host.Provide { InboxView(style, inbox) {} } }
        // an hour-old notification is "now", older ones show their hours, then their date
        compose.onNodeWithText("Today").assertExists()
        compose.onNodeWithText("Now").assertExists()
        compose.onNodeWithText("3h").assertExists()
        compose.onNodeWithText("This week").assertExists()

        // Two are unread, Game A and Game C, both counted from the whole inbox.
        compose.onNodeWithText("Unread (2)").performClick()
        compose.onNodeWithText("Game B").assertDoesNotExist()
        compose.onNodeWithText("Game C").assertExists()
        // Game B is read, yet it shows here, so choosing Second Chance replaces the Unread filter.
        compose.onNodeWithText("Second Chance (2)").performClick()
        compose.onNodeWithText("Game A").assertDoesNotExist()
        compose.onNodeWithText("Game B").assertExists()

        // the campaign-type picker (the first "All") narrows to task notifications
        compose.onAllNodesWithText("All")[0].performClick()
        compose.onNodeWithText("Tasks").performClick()
        compose.onNodeWithText("Game C").assertDoesNotExist()
        compose.onNodeWithText("Game B").assertExists()
        // The first filter plus the three choices above make four filter events; the last holds
        // both the type and the second-chance choice.
        val filters = List(4) { host.event(AnalyticsEvent.InboxFilterApplied) }
        assertEquals(TrackProperties(mainCategory = listOf("TASK"), subCategory = "SECOND_CHANCE"), filters.last())

        // counts follow the data, and the second-chance chip goes when there is none
        inbox.value = InboxItem(listOf(unreadTime))
        compose.onNodeWithText("Unread (1)").assertExists()
        // A substring match also catches a "Second Chance (0)" chip, so this proves the chip is
        // gone.
        compose.onAllNodesWithText("Second Chance", substring = true).assertCountEquals(0)
    }
}

/** Saves what [view] shows as target/[name].png. */
internal fun saveScreenshot(view: View, name: String) {
    // The system property screenshot.dir overrides the default target directory.
    val png = File(System.getProperty("screenshot.dir", "target"), "$name.png")
    // Creates the directory, so writing works when it does not exist yet.
    png.parentFile?.mkdirs()
    png.outputStream().use { view.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
}
