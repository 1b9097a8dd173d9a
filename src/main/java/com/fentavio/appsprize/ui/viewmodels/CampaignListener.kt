package com.fentavio.appsprize.ui.viewmodels

import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.ui.CampaignItem

/**
 * CampaignListener is an interface for handling campaign-related actions and events.
 * It provides methods for managing campaigns, including retrieving campaign details,
 * claiming second chances, handling campaign clicks and read notifications,
 * and accessing campaign configuration.
 */
internal interface CampaignListener {
    /**
     * Returns the configuration associated with the current campaign(s).
     * @return The campaign configuration, or null if no configuration is available.
     */
    fun getConfig(): AppsPrizeConfig?

    /**
     * Retrieves a specific campaign by its id.
     * @param id The id of the campaign to retrieve.
     * @return The campaign with this id, or null.
     */
    fun getCampaign(id: Int): Campaign?

    /**
     * Claims the second chance of a group for a campaign.
     * @param campaignId The campaign whose second chance is claimed.
     * @param group The second-chance group claimed.
     */
    fun claimSecondChance(campaignId: Int, group: Int)

    /**
     * Handles the click event for a campaign item.
     * @param campaignItem The campaign item that was clicked.
     */
    fun onCampaignClick(campaignItem: CampaignItem)

    /**
     * Marks an inbox notification as read.
     * @param notificationId The notification that was read.
     */
    fun onNotificationRead(notificationId: Int)
}
