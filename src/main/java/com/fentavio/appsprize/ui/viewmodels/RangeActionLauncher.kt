package com.fentavio.appsprize.ui.viewmodels

/**
 * RangeActionLauncher is a functional object that passes an index and a count
 * to the view model's data update listener.
 *
 * @property viewModel The reference to the offer wall view model.
 * @property index The first value passed to the listener.
 * @property count The second value passed to the listener.
 */
internal class RangeActionLauncher(
    private val viewModel: OfferwallViewModel,
    private val index: Int,
    private val count: Int
) {

    /**
     * Invoke the data update listener's updateCampaignState function with the index and count.
     */
    suspend operator fun invoke() {
        // Index and count are passed in this order, and both are fixed at construction, so
        // repeated invocations send identical values.
        viewModel.dataUpdateListener.updateCampaignState(index, count)
    }
}
