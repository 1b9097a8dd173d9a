package com.fentavio.appsprize.ui.screens

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.PrimaryRewards
import com.fentavio.appsprize.data.entity.RoundType
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.managers.localization.LocalizationManager
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.data.storage.SessionState
import com.fentavio.appsprize.ui.viewmodels.AptLocalProvider
import com.fentavio.appsprize.ui.viewmodels.CampaignListener
import com.fentavio.appsprize.ui.viewmodels.DefaultPermissionListener
import com.fentavio.appsprize.ui.viewmodels.OfferwallViewModel
import com.fentavio.appsprize.ui.viewmodels.PermissionViewModel
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel
import kotlinx.serialization.json.Json
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * A campaign as the server sends it, mapped to the screens' model as storage maps it; [started]
 * gives it a task round, as the reward pipeline does once the user has begun it.
 */
internal fun serverCampaign(json: String, started: Boolean = false, nextReward: Int? = null): CampaignItem {
    // ignoreUnknownKeys lets fixture JSON carry server fields that Campaign does not declare.
    val campaign = Json { ignoreUnknownKeys = true }.decodeFromString(Campaign.serializer(), json)
    // A round with an empty reward list only marks the campaign as started. It adds no rewards.
    if (started) campaign.taskRound = PrimaryRewards(campaign.id, campaign.appId, emptyList())
    campaign.nextRewardId = nextReward
    return campaign.toUiModel(RoundType.Ceil)
}

/** Makes [packageName] an installed app with a launcher activity. */
internal fun installApp(packageName: String): ComponentName {
    val context: Context = ApplicationProvider.getApplicationContext()
    val launcher = ComponentName(packageName, "$packageName.MainActivity")
    // Both the activity and a MAIN/LAUNCHER filter are needed. Without the filter, launcher-intent
    // lookups for the package find nothing.
    shadowOf(context.packageManager).apply {
        addActivityIfNotPresent(launcher)
        addIntentFilterForActivity(
            launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )
    }
    return launcher
}

/**
 * The activity's side of the screens: the English texts in the session, the view models the
 * activity hands to AptLocalProvider, and a record of the events and listener calls.
 */
internal class ScreenHost(private val compose: ComposeTestRule) : CampaignListener {
    /**
     * The list is thread-safe, so calls recorded off the test thread can still be read by the
     * test.
     */
    val calls = CopyOnWriteArrayList<String>()
    /**
     * Events arrive from IO coroutines through the queue. Seen keeps the ones already polled but
     * not yet asked for, so events can be matched in any order.
     */
    private val events = LinkedBlockingQueue<Pair<AnalyticsEvent, TrackProperties?>>()
    private val seen = mutableListOf<Pair<AnalyticsEvent, TrackProperties?>>()
    /**
     * The session id is ignored here.
     */
    val tracking = TrackingViewModel { type, properties, _ -> events.put(type to properties) }
    val session = SessionState().apply {
        localizationFlow.value = LocalizationManager(ApplicationProvider.getApplicationContext())
            .loadLocalizationFromResource(R.raw.default_en)
    }
    /**
     * The host is its own campaign listener, so the view model's listener calls land in calls.
     */
    val viewModel = OfferwallViewModel(session, this)

    @Composable
    fun Provide(content: @Composable () -> Unit) =
        AptLocalProvider(viewModel, tracking, PermissionViewModel(DefaultPermissionListener()), content)

    /**
     * The properties of the first [type] event sent, letting the composition run its effects while
     * it waits (events leave on IO).
     */
    fun event(type: AnalyticsEvent): TrackProperties? {
        // Up to 50 rounds, each polling for at most 100ms, gives about five seconds. A matched
        // event is removed, so the next call for the same type gets the next one.
        repeat(50) {
            compose.waitForIdle()
            events.poll(100, TimeUnit.MILLISECONDS)?.let { seen += it }
            seen.firstOrNull { it.first == type }?.let { seen.remove(it); return it.second }
        }
        throw AssertionError("no $type among $seen")
    }

    override fun getConfig(): AppsPrizeConfig? = null
    override fun getCampaign(id: Int): Campaign? = null
    override fun claimSecondChance(campaignId: Int, group: Int) { calls += "claim $campaignId $group" }
    override fun onCampaignClick(campaignItem: CampaignItem) { calls += "click ${campaignItem.id}" }
    override fun onNotificationRead(notificationId: Int) { calls += "read $notificationId" }
}
