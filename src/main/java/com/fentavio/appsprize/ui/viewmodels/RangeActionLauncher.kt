package com.fentavio.appsprize.ui.viewmodels

/**
 * RangeActionLauncher is a functional object that passes a campaign id and a
 * second-chance group to the view model's data update listener.
 *
 * @property viewModel The reference to the offer wall view model.
 * @property campaignId The campaign whose second chance is claimed.
 * @property group The second-chance group claimed.
 */
internal class RangeActionLauncher(
    private val viewModel: OfferwallViewModel,
    private val campaignId: Int,
    private val group: Int
) {

    /**
     * Invoke the data update listener's claimSecondChance function with the campaign id and group.
     */
    suspend operator fun invoke() {
        // Campaign id and group are passed in this order, and both are fixed at construction, so
        // repeated invocations send identical values.
        viewModel.dataUpdateListener.claimSecondChance(campaignId, group)
    }
}
