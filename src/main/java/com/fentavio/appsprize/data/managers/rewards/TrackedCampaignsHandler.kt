/*
 * Turns tracked-campaign progress into the campaign list a suspended caller resumes with. When
 * progress is given, it records each package in the cache store and drops matching campaigns.
 * Without progress, it saves any held campaigns, resets rewards for completed levels and clears
 * the holder.
 */
package com.fentavio.appsprize.data.managers.rewards

import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.CampaignProgress
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class TrackedCampaignsHandler(
    private val manager: RewardsManager,
    private val campaigns: ArrayList<Campaign>,
    private val continuation: Continuation<List<Campaign>>
) : Function1<List<CampaignProgress>?, Unit> {
    override fun invoke(tracked: List<CampaignProgress>?) {
        if (tracked != null) {
            val blockedAppIds = tracked.map(CampaignProgress::packageName).toSet()
            val writer = manager.store
            // Duplicated package names are written only once because the set has already removed
            // repeats.
            blockedAppIds.toList().forEach { appId ->
                writer.storage.putValue(appId, false, true)
            }
            // For example, tracked packages [a, b] and campaigns with appIds [a, c] resume with
            // only the campaign for c.
            continuation.resume(campaigns.filter { it.appId !in blockedAppIds })
            return
        }

        val holder = manager.trackedCampaignsHolder
        // Nothing tracked yet: resume with an empty list.
        val heldCampaigns = holder.trackedCampaigns ?: run {
            continuation.resume(emptyList())
            return
        }

        holder.trackedStorage.saveAppInfos(heldCampaigns)
        campaigns.forEach { campaign ->
            val progress = campaign.timeRound
            // Rewards whose level appears in the progress items are reset to unclaimed.
            val itemIds = progress?.completedLevels?.map { it.level }?.toSet() ?: emptySet()
            val trackedRewards = campaign.timeConfigs.filter { it.level in itemIds }
            trackedRewards.forEach { reward ->
                reward.isCompleted = false
                reward.progress = null
            }
            progress?.completedLevels = emptyList()
            // The total is recomputed over all timeConfigs, not only the ones just reset.
            progress?.totalRewards = campaign.timeConfigs.sumOf { it.points().toDouble() }.toFloat()
        }
        // Cleared after use, so a later call without progress resumes with an empty list.
        holder.trackedCampaigns = null
        continuation.resume(campaigns)
    }
}
