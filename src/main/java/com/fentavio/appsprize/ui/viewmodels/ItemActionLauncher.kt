package com.fentavio.appsprize.ui.viewmodels

import com.fentavio.appsprize.data.entity.ui.CampaignItem

/**
 * ItemActionLauncher is a functional object that passes a campaign item
 * to the view model's data update listener.
 *
 * @property viewModel The reference to the offer wall view model.
 * @property item The campaign item passed to the listener.
 */
internal class ItemActionLauncher(
    private val viewModel: OfferwallViewModel,
    private val item: CampaignItem
) {

    /**
     * Invoke the data update listener's onCampaignClick function with the campaign item.
     */
    suspend operator fun invoke() {
        // The item reference is captured at construction, so the listener receives the object as
        // it stands when invoked.
        viewModel.dataUpdateListener.onCampaignClick(item)
    }
}
