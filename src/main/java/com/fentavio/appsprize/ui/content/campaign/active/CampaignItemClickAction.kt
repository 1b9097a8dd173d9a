/*
 * Binds one campaign item to a callback and produces a no-argument action that calls onItemClick
 * with that item.
 */
package com.fentavio.appsprize.ui.content.campaign.active

import com.fentavio.appsprize.data.entity.ui.CampaignItem

internal class CampaignItemClickAction(
    private val onItemClick: (CampaignItem) -> Unit,
    private val item: CampaignItem
) : () -> Unit {
    override fun invoke() {
        onItemClick(item)
    }
}
