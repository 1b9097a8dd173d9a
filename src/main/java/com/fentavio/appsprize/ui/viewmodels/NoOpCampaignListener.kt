package com.fentavio.appsprize.ui.viewmodels

import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.ui.CampaignItem

/**
 * No-operation implementation of CampaignListener that provides default/empty behavior.
 * This class is used as the default in the local composition.
 *
 * All methods return null or perform no action.
 */
internal class NoOpCampaignListener : CampaignListener {
    /**
     * No-op implementation of onCampaignClick.
     * Does nothing when a campaign is clicked.
     *
     * @param campaignItem The campaign item that was clicked (ignored)
     */
    override fun onCampaignClick(campaignItem: CampaignItem) {
        // No-op: Campaign click is not handled
    }

    /**
     * Returns null as no configuration is available.
     *
     * @return Always null
     */
    override fun getConfig(): AppsPrizeConfig? = null

    /**
     * Returns null as no campaign is available.
     *
     * @param id The campaign id (ignored)
     * @return Always null
     */
    override fun getCampaign(id: Int): Campaign? = null

    /**
     * No-op implementation of claimSecondChance.
     * Does nothing when a second chance is claimed.
     *
     * @param campaignId The campaign id (ignored)
     * @param group The second-chance group (ignored)
     */
    override fun claimSecondChance(campaignId: Int, group: Int) {
        // No-op: Second-chance claims are not handled
    }

    /**
     * No-op implementation of onNotificationRead.
     * Does nothing when a notification is read.
     *
     * @param notificationId The notification that was read (ignored)
     */
    override fun onNotificationRead(notificationId: Int) {
        // No-op: Read notifications are not handled
    }
}
