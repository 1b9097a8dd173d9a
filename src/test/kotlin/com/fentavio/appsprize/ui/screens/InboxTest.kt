package com.fentavio.appsprize.ui.screens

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
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignType
import com.fentavio.appsprize.data.entity.ui.InboxItem
import com.fentavio.appsprize.data.entity.ui.NotificationItem
import com.fentavio.appsprize.data.entity.ui.NotificationType
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.content.inbox.InboxView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class InboxTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val host = ScreenHost()
    private val hour = 3_600_000L
    private val now = System.currentTimeMillis()
    private val unreadTime = notification(11, CampaignType.Time, "Game A", now - hour / 2, NotificationType.Default, false)
    private val readTask = notification(12, CampaignType.Task, "Game B", now - 3 * hour, NotificationType.SecondChance, true)
    private val unreadOld = notification(13, CampaignType.Time, "Game C", now - 72 * hour, NotificationType.SecondChance, false)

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
                        Box(Modifier.background(Color(host.style.secondaryColor))) {
                            InboxTabContent(host.tracking, host.style, inbox) { opened += it }(entry)
                        }
                    }
                }
            }
        }
        compose.waitForIdle()
        host.screenshot(compose.activity.window.decorView, "inbox")
        assertEquals(
            setOf(AnalyticsEvent.InboxOpened to null, AnalyticsEvent.InboxFilterApplied to TrackProperties(mainCategory = listOf("ALL"), subCategory = "ALL")),
            host.nextEvents(2).toSet(),
        )

        compose.onNodeWithText("Game B").performClick()
        compose.waitForIdle()
        // the campaign opens by its id, the notification is marked read by its own id
        assertEquals(listOf(102), opened)
        assertEquals(listOf("read 12"), host.listenerCalls)
        assertEquals(listOf(AnalyticsEvent.InboxDetailClicked to TrackProperties(campaignIds = listOf(102))), host.nextEvents(1))
    }

    @Test
    fun filtersCountTheWholeInboxAndNarrowTheList() {
        val inbox = mutableStateOf<InboxItem?>(InboxItem(listOf(unreadTime, readTask, unreadOld)))
        compose.setContent { host.Provide { InboxView(host.style, inbox) {} } }
        // an hour-old notification is "now", older ones show their hours, then their date
        compose.onNodeWithText("Today").assertExists()
        compose.onNodeWithText("Now").assertExists()
        compose.onNodeWithText("3h").assertExists()
        compose.onNodeWithText("This week").assertExists()

        compose.onNodeWithText("Unread (2)").performClick()
        compose.onNodeWithText("Game B").assertDoesNotExist()
        compose.onNodeWithText("Game C").assertExists()
        compose.onNodeWithText("Second Chance (2)").performClick()
        compose.onNodeWithText("Game A").assertDoesNotExist()
        compose.onNodeWithText("Game B").assertExists()

        // the campaign-type picker (the first "All") narrows to task notifications
        compose.onAllNodesWithText("All")[0].performClick()
        compose.onNodeWithText("Tasks").performClick()
        compose.onNodeWithText("Game C").assertDoesNotExist()
        compose.onNodeWithText("Game B").assertExists()
        val filterEvents = host.nextEvents(4).map { it?.second?.mainCategory to it?.second?.subCategory }
        assertTrue(filterEvents.toString(), filterEvents.last() == (listOf("TASK") to "SECOND_CHANCE"))

        // counts follow the data, and the second-chance chip goes when there is none
        inbox.value = InboxItem(listOf(unreadTime))
        compose.onNodeWithText("Unread (1)").assertExists()
        compose.onAllNodesWithText("Second Chance", substring = true).assertCountEquals(0)
    }
}
