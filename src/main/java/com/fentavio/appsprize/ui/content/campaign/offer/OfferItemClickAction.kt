/*
 * Binds one CampaignItem to a callback, so it can be passed wherever a no-argument click lambda is
 * expected.
 */
package com.fentavio.appsprize.ui.content.campaign.offer

import com.fentavio.appsprize.data.entity.ui.CampaignItem

internal class OfferItemClickAction(
    val onClick: (CampaignItem) -> Unit,
    val item: CampaignItem
) : () -> Unit {
    override fun invoke() {
        onClick(item)
    }
}
