/*
 * Click handler for an offer container. It first sends an OfferCampaignContainerClicked analytics
 * event tagged with only this item's id, and then hands the same item on to onOfferClick.
 */
package com.fentavio.appsprize.ui.content.campaign.offer

import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel

internal class OfferContainerClickHandler(
    val viewModel: TrackingViewModel,
    val onOfferClick: (CampaignItem) -> Unit
) : (CampaignItem) -> Unit {
    override fun invoke(item: CampaignItem) {
        viewModel.sendEvent(
            AnalyticsEvent.OfferCampaignContainerClicked,
            TrackProperties(campaignIds = listOf(item.id))
        )
        onOfferClick(item)
    }
}
