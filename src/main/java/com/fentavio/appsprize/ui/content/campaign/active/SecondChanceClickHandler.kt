/*
 * Handles a tap on a second-chance campaign. It sends the second-chance event with the item's id
 * and passes its blockSecondChanceGroup as claimGroupId, then forwards the item to onItemClick;
 * ActiveAppsView gives it the same onItemClick as the details and container handlers.
 */
package com.fentavio.appsprize.ui.content.campaign.active

import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel

internal class SecondChanceClickHandler(
    private val viewModel: TrackingViewModel,
    private val onItemClick: (CampaignItem) -> Unit
) : (CampaignItem) -> Unit {
    override fun invoke(item: CampaignItem) {
        viewModel.sendEvent(
            AnalyticsEvent.SecondChanceCampaignClicked,
            TrackProperties(campaignIds = listOf(item.id), claimGroupId = item.blockSecondChanceGroup)
        )
        this.onItemClick(item)
    }
}
