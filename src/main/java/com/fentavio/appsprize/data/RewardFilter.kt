package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.CampaignIdsResponse
import com.fentavio.appsprize.data.entity.CampaignProgress

internal class RewardFilter(
    private val items: List<CampaignProgress>,
    private val callback: (List<CampaignProgress>) -> Unit,
) : (CampaignIdsResponse) -> Unit {
    /**
     * Keeps only items whose campaignId the response lists; a null list drops every item.
     */
    override fun invoke(response: CampaignIdsResponse) {
        val ids = response.campaignIds ?: emptyList()
        val item = items.filter { ids.contains(it.campaignId) }
        callback(item)
    }
}
