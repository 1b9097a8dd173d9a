/*
 * Function object that writes the type of the CampaignOrder it receives into the shared
 * MutableState, so Compose readers of that state recompose.
 */
package com.fentavio.appsprize.ui.content.campaign.offer

import androidx.compose.runtime.MutableState

import com.fentavio.appsprize.ui.components.CampaignOrder

internal class ConsentStateUpdater(
    val state: MutableState<CampaignOrder.CampaignSort>
) : (CampaignOrder) -> Unit {
    override fun invoke(order: CampaignOrder) {
        state.value = order.type
    }
}
