package com.fentavio.appsprize.data.managers.rewards

import android.content.Context
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.managers.appstats.RecentUsageFilter
import com.fentavio.appsprize.data.storage.InstalledAppsStatusStorage

internal class RewardCacheManager(
    private val context: Context,
    private val config: AppsPrizeConfig
) {
    val storage by lazy { InstalledAppsStatusStorage(context, config.token) }
    private val appStats by lazy { RecentUsageFilter(context) }

    companion object {
        /**
         * A campaign is recent for one hour after cachedAt; with no cachedAt it never is.
         */
        fun isRecent(campaign: Campaign): Boolean {
            val cachedAt = campaign.cachedAt ?: return false
            // 60 * 60 * 1000 ms is one hour, e.g. cachedAt 0 gives a threshold of 3600000.
            val threshold = cachedAt + 60 * 60 * 1000
            return System.currentTimeMillis() <= threshold
        }
    }

    /**
     * Values that are not Boolean are read as false; no stored entries give an empty map.
     */
    fun loadFlags(): Map<String, Boolean> =
        storage.preferences.all?.mapValues { entry -> entry.value as? Boolean ?: false }.orEmpty()
}
