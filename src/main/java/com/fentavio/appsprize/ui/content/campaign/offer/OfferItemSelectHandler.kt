/*
 * Passes the received CampaignItem unchanged to onSelect and adds no behaviour of its own.
 */
package com.fentavio.appsprize.ui.content.campaign.offer

import com.fentavio.appsprize.data.entity.ui.CampaignItem

internal class OfferItemSelectHandler(
    val onSelect: (CampaignItem) -> Unit
) : (CampaignItem) -> Unit {
    override fun invoke(item: CampaignItem) {
        onSelect(item)
    }
}
