/*
 * Handles a tap on a campaign's container. It implements (CampaignItem) -> Unit so it can be
 * passed as a lambda, sends the container-clicked event with the item's id, and then calls
 * onItemClick.
 */
package com.fentavio.appsprize.ui.content.campaign.active

import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel

internal class CampaignContainerClickHandler(
    private val viewModel: TrackingViewModel,
    private val onItemClick: (CampaignItem) -> Unit
) : (CampaignItem) -> Unit {
    override fun invoke(item: CampaignItem) {
        viewModel.sendEvent(
            AnalyticsEvent.YourAppsCampaignContainerClicked,
            TrackProperties(campaignIds = listOf(item.id))
        )
        this.onItemClick(item)
    }
}
