package com.fentavio.appsprize.ui.viewmodels

import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.ui.CampaignItem

/**
 * CampaignListener is an interface for handling campaign-related actions and events.
 * It provides methods for managing campaigns, including retrieving campaign details,
 * updating campaign state, handling user interactions (clicks and dismissals),
 * and accessing campaign configuration.
 */
internal interface CampaignListener {
    /**
     * Returns the configuration associated with the current campaign(s).
     * @return The campaign configuration, or null if no configuration is available.
     */
    fun getConfig(): AppsPrizeConfig?

    /**
     * Retrieves a specific campaign by its index.
     * @param index The index of the campaign to retrieve.
     * @return The campaign at the specified index, or null.
     */
    fun getCampaign(index: Int): Campaign?

    /**
     * Updates the state of a campaign at the specified index.
     * @param state The new state of the campaign.
     * @param index The index of the campaign to update.
     */
    fun updateCampaignState(state: Int, index: Int)

    /**
     * Handles the click event for a campaign item.
     * @param campaignItem The campaign item that was clicked.
     */
    fun onCampaignClick(campaignItem: CampaignItem)

    /**
     * Handles the dismissal of a campaign.
     * @param index The index of the campaign to dismiss.
     */
    fun onCampaignDismiss(index: Int)
}
