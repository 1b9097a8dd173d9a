package com.fentavio.appsprize.ui.viewmodels

/**
 * PageLoadLauncher is a functional object that passes a page index
 * to the view model's data update listener.
 *
 * @property viewModel The reference to the offer wall view model.
 * @property pageIndex The index passed to the listener.
 */
internal class PageLoadLauncher(
    private val viewModel: OfferwallViewModel,
    private val pageIndex: Int
) {

    /**
     * Invoke the data update listener's onCampaignDismiss function with the page index.
     */
    suspend operator fun invoke() {
        // The page index is fixed at construction, so every invocation reports the same index to
        // onCampaignDismiss.
        viewModel.dataUpdateListener.onCampaignDismiss(pageIndex)
    }
}
