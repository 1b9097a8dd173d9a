/*
 * Shared state for tracked campaigns: a mutable in-memory list that TrackedCampaignsHandler reads,
 * persists and clears. It also holds an AppInfoStore and a StatsWriter, both built on first use.
 */
package com.fentavio.appsprize.data.managers.rewards

import android.content.Context
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.managers.appstats.StatsWriter
import com.fentavio.appsprize.data.storage.AppInfoStore

internal class TrackedCampaignsHolder(
    private val context: Context,
    private val config: AppsPrizeConfig
) {
        var trackedCampaigns: ArrayList<Campaign>? = null
        /**
         * Keyed by config.token; read by CampaignRefresher and written by TrackedCampaignsHandler.
         */
        val trackedStorage by lazy { AppInfoStore(context, config.token) }
        val appStats by lazy { StatsWriter(context) }
    }
