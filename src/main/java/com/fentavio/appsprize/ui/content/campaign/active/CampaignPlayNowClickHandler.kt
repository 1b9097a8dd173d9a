/*
 * Handles a tap on a campaign's play-now button. It reports the play-now event with the item's id
 * before calling onItemClick, which ActiveAppsView fills with its onPlayButtonClick callback.
 */
package com.fentavio.appsprize.ui.content.campaign.active

import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel

internal class CampaignPlayNowClickHandler(
    private val viewModel: TrackingViewModel,
    private val onItemClick: (CampaignItem) -> Unit
) : (CampaignItem) -> Unit {
    override fun invoke(item: CampaignItem) {
        viewModel.sendEvent(
            AnalyticsEvent.YourAppsCampaignPlayNowClicked,
            TrackProperties(campaignIds = listOf(item.id))
        )
        this.onItemClick(item)
    }
}
