package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.RoundType
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.managers.ActionQueue
import com.fentavio.appsprize.data.managers.PollNextAction
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent

internal class SecondChanceClaimUpdate(
    private val core: AppsPrizeCore,
    private val campaignId: Int,
    private val group: Int,
) : ActionQueue.QueueItem {
    override fun execute(complete: PollNextAction) {
        val rewardManager = core.rewardManager
        // Appends group even if already present, so repeated claims can store duplicate ids in
        // the comma-joined list.
        val claimedRewards =
            rewardManager.campaignRewardResolver.value.storage.getClaimedRewardIds(campaignId).orEmpty() + group
        // Stored as a comma-separated string keyed by campaignId, e.g. ids 3 and 7 become "3,7".
        rewardManager.campaignRewardResolver.value.storage.putValue(
            campaignId.toString(),
            claimedRewards.joinToString(",") { it.toString() },
            true
        )
        // Tracking is skipped silently when eventManager is null; storage is already updated by
        // then.
        core.eventManager?.trackEvent(
            event = AnalyticsEvent.SecondChanceClaimed,
            properties = TrackProperties(
                campaignIds = listOf(campaignId),
                claimGroupId = group
            ),
            null
        )
        // Without loaded tasks, only the claim record and event are kept; no progress is
        // recalculated.
        core.storage.tasks?.let { tasks ->
            val updatedTasks =
                core.rewardManager.campaignRewardResolver.value.assignNextReward(tasks)
            core.storage.tasks = updatedTasks
            // Round type falls back to Ceil when campaign data or display settings are absent.
            core.storage.itemsStateFlow.value =
                updatedTasks.map { it.toUiModel(core.storage.campaignsData?.displaySettings?.roundType ?: RoundType.Ceil) }
        }
        complete()
    }
}
