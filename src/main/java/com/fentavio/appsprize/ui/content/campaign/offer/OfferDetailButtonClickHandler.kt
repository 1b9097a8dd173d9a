/*
 * Click handler for an offer's detail button. It first sends an OffersCampaignDetailButtonClicked
 * analytics event carrying a one-element list of this item's id, and then forwards the item to
 * onOfferClick.
 */
package com.fentavio.appsprize.ui.content.campaign.offer

import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel

internal class OfferDetailButtonClickHandler(
    val viewModel: TrackingViewModel,
    val onOfferClick: (CampaignItem) -> Unit
) : (CampaignItem) -> Unit {
    override fun invoke(item: CampaignItem) {
        viewModel.sendEvent(
            AnalyticsEvent.OffersCampaignDetailButtonClicked,
            TrackProperties(campaignIds = listOf(item.id))
        )
        onOfferClick(item)
    }
}
