/*
 * Central owner of the rewards subsystem: every storage, holder and processor is built lazily, so
 * nothing is created until first read. The factory-built members receive this manager so they can
 * reach its other members. Some members are Lazy values that need .value, while others are
 * delegated with by lazy.
 */
package com.fentavio.appsprize.data.managers.rewards

import android.content.Context
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.RewardTracker
import com.fentavio.appsprize.data.entity.Campaign

internal class RewardsManager(
    internal val context: Context,
    internal val config: AppsPrizeConfig,
    rewardTracker: RewardTracker
) {
    /**
     * Exposed only as RewardClaimListener, so the RewardTracker passed in must implement that
     * interface.
     */
    internal val rewardTracker: RewardClaimListener = rewardTracker

    val campaignsData = lazy(CampaignDataStorageFactory(this))
    val trackedCampaignsHolder by lazy { TrackedCampaignsHolder(context, config) }
    val claimStatusHolder = lazy { ClaimStatusHolder(context, config) }
    val claimStorageHolder = lazy { ClaimStorageHolder(context, config) }
    val rewardCampaignProcessor = lazy(CampaignRewardProcessorFactory(this))

    val store by lazy { RewardCacheManager(context, config) }
    val campaignRewardResolver = lazy(CampaignRewardResolverFactory(this))
    val fallbackHolder = lazy(RewardsSnapshotFactory)
    val defaultHolder = lazy(RewardsStateHolderFactory)

    /**
     * Recomputed on every read; returns an empty list when storage holds no campaigns.
     */
    val campaigns: List<Campaign>
        get() = campaignsData.value.getCampaigns()?.campaigns?.sortedWith(ActiveFirstComparator()) ?: emptyList()

    // Orders active campaigns before inactive ones.
    private class ActiveFirstComparator : Comparator<Campaign> {
        // False sorts before true, so active campaigns come first; sortedWith is stable,
        // so order within each group is kept.
        override fun compare(left: Campaign, right: Campaign): Int =
            compareValues(left.expired, right.expired)
    }

}
