package com.fentavio.appsprize.data

import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.CampaignsResponse
import com.fentavio.appsprize.data.storage.AbSetsStorage

/**
 * Persists a campaigns response and its A/B sets, then hands the response on.
 */
class CampaignsDataSaver(
    private val manager: AppsPrizeCore,
    private val config: AppsPrizeConfig,
    private val onSaved: CampaignsDataHandler,
) : (CampaignsResponse) -> Unit {
    override fun invoke(appCampaignsData: CampaignsResponse) {
        manager.storage.campaignsData = appCampaignsData
        val abSetsStorage = AbSetsStorage(manager.context, config)
        // Each non-empty pair becomes "key-value/", e.g. {a: 1, b: 2} gives "a-1/b-2/"; null sets
        // give an empty string.
        val abSetsString = appCampaignsData.abSets?.let {
            buildString {
                it.forEach { entry ->
                    if (entry.key.isNotEmpty() && entry.value.isNotEmpty()) {
                        append("${entry.key}-${entry.value}/")
                    }
                }
            }
        } ?: ""
        abSetsStorage.putValue(config.userId, abSetsString, false)
        // Passing true marks this as the first-time load for the refresher.
        onSaved(appCampaignsData, true)
    }
}
