package com.fentavio.appsprize.ui.viewmodels

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.config.AppsPrizeOfferwallType
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.DisplaySettings
import com.fentavio.appsprize.data.entity.OfferwallFlags
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.WaitingNavigationItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.data.storage.SessionState
import com.fentavio.appsprize.ui.components.testCampaign
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class ViewModelActionsTest {

    /** What the activity's listener was asked to do, in order. */
    private class RecordingCampaignListener : CampaignListener {
        val calls = mutableListOf<String>()
        override fun getConfig(): AppsPrizeConfig? = null
        override fun getCampaign(id: Int): Campaign? = null
        override fun claimSecondChance(campaignId: Int, group: Int) { calls += "claim $campaignId $group" }
        override fun onCampaignClick(campaignItem: CampaignItem) { calls += "click ${campaignItem.id}" }
        override fun onNotificationRead(notificationId: Int) { calls += "read $notificationId" }
    }

    /**
     * location backs isUsageAccessGranted and vpn backs isVpnActive. Both can be changed between
     * refreshes.
     */
    private class RecordingPermissions(var location: Boolean, var vpn: Boolean) : PermissionActions {
        /**
         * stored starts empty, so consent and onboarding read false until they are set.
         */
        val stored = mutableMapOf<String, Boolean>()
        override fun isOnboardingDone() = stored["onboarding"] ?: false
        override fun isConsentGiven() = stored["consent"] ?: false
        override fun setConsentGiven(enabled: Boolean) { stored["consent"] = enabled }
        override fun setOnboardingDone(enabled: Boolean) { stored["onboarding"] = enabled }
        override fun isUsageAccessGranted() = location
        override fun isVpnActive() = vpn
    }

    /**
     * The view models' posted work and flow collection run on the main looper, which only advances
     * when it is idled here.
     */
    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun offerwallActionsReachTheListener() {
        val listener = RecordingCampaignListener()
        val viewModel = OfferwallViewModel(SessionState(), listener)
        runBlocking {
            ItemActionLauncher(viewModel, testCampaign(5))()
            // Both launchers suspend, and each reaches the listener before runBlocking returns.
            PageLoadLauncher(viewModel, 42)()
        }
        viewModel.unlockSecondChance(7, 2)
        // unlockSecondChance does not suspend, so its claim only reaches the listener once the
        // looper runs.
        idleMain()
        // the claim carries the campaign id first and the second-chance group second
        assertEquals(listOf("click 5", "read 42", "claim 7 2"), listener.calls)
    }

    @Test
    fun sessionStateReachesTheScreenState() {
        val session = SessionState()
        val viewModel = OfferwallViewModel(session, RecordingCampaignListener())
        // Idling first starts the view model's collectors before any session value changes.
        idleMain()
        // a campaign opened from outside waits for the list, then is used once
        session.waitingNavigationFlow.value = WaitingNavigationItem(campaignId = 2)
        idleMain()
        // Nothing is selected while the item list is still empty.
        assertNull(viewModel.selectedTaskFlow.value)
        session.itemsStateFlow.value = listOf(testCampaign(1), testCampaign(2))
        idleMain()
        assertEquals(2, viewModel.selectedTaskFlow.value?.id)
        // The waiting navigation is cleared once used, so a later list update does not select the
        // campaign again.
        assertNull(session.waitingNavigationFlow.value)
        runBlocking { viewModel.clearSelectedTask() }
        assertNull(viewModel.selectedTaskFlow.value)
        // Clearing the selection leaves the task list as it was.
        assertEquals(listOf(1, 2), viewModel.taskListFlow.value?.map { it.id })

        // server flags that name one kind of campaign decide the offerwall type
        session.displaySettingsFlow.value = DisplaySettings(OfferwallFlags(play = true, task = false), onBoardingEnabled = false)
        idleMain()
        val options = viewModel.offerwallStateFlow.value
        // play = true with task = false gives ONLY_TIME. Both flags true give ALL.
        assertEquals(AppsPrizeOfferwallType.ONLY_TIME, options.offerwallType)
        assertFalse(options.onBoardingEnabled)
        // Consent stays enabled even though these settings never mention it.
        assertTrue(options.consentEnabled)
        session.displaySettingsFlow.value = DisplaySettings(OfferwallFlags(play = true, task = true))
        idleMain()
        assertEquals(AppsPrizeOfferwallType.ALL, viewModel.offerwallStateFlow.value.offerwallType)
    }

    @Test
    fun trackingSendsEventsAndEachImpressionOnce() {
        // The queue takes events sent from IO coroutines.
        val events = LinkedBlockingQueue<Pair<AnalyticsEvent, TrackProperties?>>()
        val sessions = mutableSetOf<String>()
        val viewModel = TrackingViewModel { type, properties, sessionId ->
            sessions += sessionId
            events.put(type to properties)
        }
        viewModel.sendEvent(AnalyticsEvent.Opened)
        assertEquals(AnalyticsEvent.Opened to null, events.poll(5, TimeUnit.SECONDS))

        runBlocking {
            // Campaigns 1 and 2 are sent. Then only 3 is new and is sent. The last call has
            // nothing new and sends nothing, which gives two events in all.
            trackCampaignImpressions(listOf(testCampaign(1), testCampaign(2)), viewModel)
            trackCampaignImpressions(listOf(testCampaign(2), testCampaign(3)), viewModel)
            trackCampaignImpressions(listOf(testCampaign(3)), viewModel)
        }
        val first = events.poll(5, TimeUnit.SECONDS)
        val second = events.poll(5, TimeUnit.SECONDS)
        assertEquals(setOf(AnalyticsEvent.CampaignImpression), setOf(first?.first, second?.first))
        // each event is sent on its own IO coroutine, so they may arrive in either order
        assertEquals(setOf(listOf(1, 2), listOf(3)), setOf(first, second).map { it?.second?.campaignIds }.toSet())
        // No third impression event arrives within 200ms.
        assertNull(events.poll(200, TimeUnit.MILLISECONDS))
        // Every event from one TrackingViewModel carries the same session id.
        assertEquals(1, sessions.size)
    }

    @Test
    fun permissionFlagsAreStoredAndRefreshed() {
        val permissions = RecordingPermissions(location = false, vpn = true)
        val viewModel = PermissionViewModel(permissions)
        assertFalse(viewModel.consentGivenFlow.value)
        runBlocking {
            viewModel.applyConsentGiven(true)
            viewModel.applyOnboardingDone(true)
        }
        // consent and onboarding are kept by the listener and shown at once
        assertEquals(mapOf("consent" to true, "onboarding" to true), permissions.stored)
        // Both flows update right after the apply calls, with no separate refresh.
        assertTrue(viewModel.consentGivenFlow.value && viewModel.onboardingDoneFlow.value)

        // usage access granted and the VPN turned off while the activity was paused
        permissions.location = true
        permissions.vpn = false
        // The refresh reads both flags again from the listener.
        runBlocking { viewModel.refreshPermissionStates() }
        assertTrue(viewModel.usageAccessGrantedFlow.value)
        assertFalse(viewModel.vpnActiveFlow.value)
    }
}
