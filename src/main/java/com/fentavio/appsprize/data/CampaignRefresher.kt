package com.fentavio.appsprize.data

import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.CampaignProgress
import com.fentavio.appsprize.data.entity.CampaignsResponse
import com.fentavio.appsprize.data.entity.OfferwallStatus
import com.fentavio.appsprize.data.entity.MultiplierProvider
import com.fentavio.appsprize.data.entity.RoundType
import com.fentavio.appsprize.data.entity.ui.PromotionItem
import com.fentavio.appsprize.data.managers.rewards.CampaignRewardsContinuation
import com.fentavio.appsprize.data.managers.rewards.RunBlockingResumer
import com.fentavio.appsprize.data.managers.rewards.TrackedCampaignsHandler
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Refreshes the session from a campaigns response. The reward tracking runs first, one request
 * after another: the play time of the clicked campaigns measured since their click (campaigns the
 * server blocks are removed), the task progress and the daily quests. The result, with each
 * campaign's next second-chance reward, is published to SessionState with the display settings,
 * the promotion and the style. The first time in a session it also sends the Initialized event and
 * calls onInitialize on the main thread. Ends in onDone.
 */
internal class CampaignRefresher(
    private val onDone: () -> Unit,
    private val manager: AppsPrizeCore,
    private val rewardsData: OfferwallStatus,
    private val data: CampaignsResponse,
    private val config: AppsPrizeConfig,
    private val isFirstTime: Boolean,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The three reward requests run in order, and each one gets the list returned by the one
     * before it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val rewardManager = manager.rewardManager
        val tracker = rewardManager.rewardTracker
        val multiplier = MultiplierProvider(rewardsData, rewardsData.promotion)
        // A copy of the fetched list. A null list counts as no campaigns.
        val campaigns = ArrayList(data.campaigns.orEmpty())

        // The clicked campaigns with time levels are measured since their click, with those that
        // TrackedCampaignsHandler stored when a request failed (taken out of storage here). Each
        // gets its time levels reached, and its progress becomes the fetched campaign's timeRound.
        val holder = rewardManager.trackedCampaignsHolder
        // In-memory campaigns come first, so distinctBy keeps them over stored entries that have
        // the same id.
        val clicked = (rewardManager.campaigns + holder.trackedStorage.loadAppInfos().orEmpty())
            .distinctBy { it.id }
            .filter { it.waitingClickTs != null && it.timeConfigs.isNotEmpty() }
        // Local midnight in the device's default time zone.
        val today = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val progress = clicked.mapTo(ArrayList()) { clickedCampaign ->
            val clickTs = clickedCampaign.waitingClickTs!!
            // The fetched campaign is preferred, so timeRound and the completed levels land on the
            // object that goes on to the requests.
            val campaign = campaigns.firstOrNull { it.id == clickedCampaign.id } ?: clickedCampaign
            // Milliseconds are truncated to whole seconds, so 1999 ms counts as 1.
            val seconds = TimeUnit.MILLISECONDS.toSeconds(holder.appStats.foregroundTime(campaign.appId, clickTs))
            // A click made today covers the same span, so the events are read once
            val daily = if (clickTs >= today) seconds else TimeUnit.MILLISECONDS.toSeconds(holder.appStats.foregroundTime(campaign.appId, today))
            // Marks levels completed on the campaign's own TimeConfig objects. With levels at 60,
            // 300 and 900 seconds and 400 seconds played, the first two are reached and rewardTime
            // is 300.
            val reached = campaign.timeConfigs.filter { it.second <= seconds }.onEach { it.isCompleted = true }
            CampaignProgress(
                campaignId = campaign.id,
                packageName = campaign.appId,
                startTime = TimeUnit.MILLISECONDS.toSeconds(clickTs),
                totalTime = seconds,
                rewardTime = reached.maxOfOrNull { it.second.toLong() } ?: 0L,
                dailyTime = daily
            ).apply {
                completedLevels = reached
                totalRewards = reached.sumOf { it.points().toDouble() }.toFloat()
            }.also { campaign.timeRound = it }
        }
        // Set before the first request is sent.
        holder.trackedCampaigns = ArrayList(clicked)
        // suspendCoroutine waits until the handler resumes the continuation. If a handler never
        // resumes it, the refresh and onDone never finish. Each result is copied into a new list.
        val unblocked = suspendCoroutine { continuation ->
            tracker.updateTrackedCampaigns(rewardsData, progress, TrackedCampaignsHandler(rewardManager, campaigns, continuation))
        }.let { ArrayList(it) }
        val withTasks = suspendCoroutine { continuation ->
            tracker.resolveRewards(rewardsData, unblocked, RunBlockingResumer(multiplier, rewardManager, unblocked, continuation))
        }.let { ArrayList(it) }
        val withDaily = suspendCoroutine { continuation ->
            tracker.requestRewards(rewardsData, withTasks, CampaignRewardsContinuation(rewardManager, withTasks, withTasks, continuation))
        }
        val result = rewardManager.campaignRewardResolver.value.assignNextReward(withDaily)

        // With no display settings, points are rounded up, which matches the DisplaySettings
        // default.
        val roundType = data.displaySettings?.roundType ?: RoundType.Ceil
        val items = result.map { it.toUiModel(roundType) }
        with(manager.storage) {
            tasks = result
            displaySettingsFlow.value = data.displaySettings
            promotionFlow.value = rewardsData.promotion?.let {
                // A missing multiplier gives 1 and a missing end time gives 0. The end time in
                // seconds becomes milliseconds, so 1700000000 becomes 1700000000000.
                PromotionItem(null, it.multiplier ?: 1f, TimeUnit.SECONDS.toMillis(it.endTime ?: 0))
            }
            styleConfigFlow.value = config.style
            itemsStateFlow.value = items
            sections = items.mapNotNull { it.rewardItem }
        }

        // The Initialized event is sent before onInitialize. onDone runs only after the
        // main-thread notify has returned.
        if (isFirstTime) {
            InitializedEventSender(manager, result.map { it.id }).send()
            withContext(Dispatchers.Main) {
                InitializeNotifier(manager).notify()
            }
        }
        onDone()
    }
}
