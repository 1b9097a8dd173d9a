package com.fentavio.appsprize.data

import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.CampaignsResponse
import com.fentavio.appsprize.data.entity.OfferwallStatus
import com.fentavio.appsprize.data.entity.MultiplierProvider
import com.fentavio.appsprize.data.entity.RoundType
import com.fentavio.appsprize.data.entity.ui.PromotionItem
import com.fentavio.appsprize.data.managers.rewards.CampaignRewardsContinuation
import com.fentavio.appsprize.data.managers.rewards.RunBlockingResumer
import com.fentavio.appsprize.data.managers.rewards.TrackedCampaignsHandler
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Refreshes the session from a campaigns response. The reward tracking runs first, one request
 * after another: the app usage tracked since the last fetch (campaigns the server blocks are
 * removed), the task progress and the daily quests. The result, with each campaign's next
 * second-chance reward, is published to SessionState with the display settings, the promotion and
 * the style. The first time in a session it also sends the Initialized event and calls
 * onInitialize on the main thread. Ends in onDone.
 */
internal class CampaignRefresher(
    private val onDone: () -> Unit,
    private val manager: AppsPrizeCore,
    private val rewardsData: OfferwallStatus,
    private val data: CampaignsResponse,
    private val config: AppsPrizeConfig,
    private val isFirstTime: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val rewardManager = manager.rewardManager
        val tracker = rewardManager.rewardResolver
        val multiplier = MultiplierProvider(rewardsData, rewardsData.promotion)
        val campaigns = ArrayList(data.campaigns.orEmpty())

        // The stored usage is taken out of storage here; TrackedCampaignsHandler writes it back if
        // the request fails.
        val holder = rewardManager.trackedCampaignsHolder
        val usage = holder.trackedStorage.loadAppInfos() ?: ArrayList()
        holder.trackedCampaigns = usage
        val unblocked = suspendCoroutine { continuation ->
            tracker.updateTrackedCampaigns(rewardsData, usage.mapNotNullTo(ArrayList()) { it.timeRound }, TrackedCampaignsHandler(rewardManager, campaigns, continuation))
        }.let { ArrayList(it) }
        val withTasks = suspendCoroutine { continuation ->
            tracker.resolveRewards(rewardsData, unblocked, RunBlockingResumer(multiplier, rewardManager, unblocked, continuation))
        }.let { ArrayList(it) }
        val withDaily = suspendCoroutine { continuation ->
            tracker.requestRewards(rewardsData, withTasks, CampaignRewardsContinuation(rewardManager, withTasks, withTasks, continuation))
        }
        val result = rewardManager.serviceHolder.value.assignNextReward(withDaily)

        val roundType = data.displaySettings?.roundType ?: RoundType.Ceil
        val items = result.map { it.toUiModel(roundType) }
        with(manager.storage) {
            tasks = result
            userStateFlow.value = data.displaySettings
            uiStateFlow.value = rewardsData.promotion?.let {
                PromotionItem(null, it.multiplier ?: 1f, TimeUnit.SECONDS.toMillis(it.endTime ?: 0))
            }
            styleConfigFlow.value = config.style
            itemsStateFlow.value = items
            sections = items.mapNotNull { it.rewardItem }
        }

        if (isFirstTime) {
            InitializedEventSender(manager, result.map { it.id }).send()
            withContext(Dispatchers.Main) {
                InitializeNotifier(manager).notify()
            }
        }
        onDone()
    }
}
