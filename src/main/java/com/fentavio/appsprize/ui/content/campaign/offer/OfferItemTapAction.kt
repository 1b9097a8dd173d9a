/*
 * Fixes one CampaignItem to a callback, turning it into a no-argument action for tap handlers.
 */
package com.fentavio.appsprize.ui.content.campaign.offer

import com.fentavio.appsprize.data.entity.ui.CampaignItem

internal class OfferItemTapAction(
    val onClick: (CampaignItem) -> Unit,
    val item: CampaignItem
) : () -> Unit {
    override fun invoke() {
        onClick(item)
    }
}
