/*
 * Exposes a TrackedCampaignsHandler as a plain function type, passing the possibly null progress
 * list on unchanged.
 */
package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.CampaignProgress
import com.fentavio.appsprize.data.managers.rewards.TrackedCampaignsHandler

internal class RewardsCompleteAdapter(
    private val onComplete: TrackedCampaignsHandler,
) : (List<CampaignProgress>?) -> Unit {

    override fun invoke(value: List<CampaignProgress>?) {
        onComplete.invoke(value)
    }
}
