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
     * @param position The position (ignored)
     * @return Always null
     */
    override fun getCampaign(position: Int): Campaign? = null

    /**
     * No-op implementation of updateCampaignState.
     * Does nothing when campaign state needs to be updated.
     *
     * @param position The position of the campaign (ignored)
     * @param state The new state (ignored)
     */
    override fun updateCampaignState(position: Int, state: Int) {
        // No-op: Campaign state updates are not handled
    }

    /**
     * No-op implementation of onCampaignDismiss.
     * Does nothing when a campaign is dismissed.
     *
     * @param position The position of the dismissed campaign (ignored)
     */
    override fun onCampaignDismiss(position: Int) {
        // No-op: Campaign dismissal is not handled
    }
}
