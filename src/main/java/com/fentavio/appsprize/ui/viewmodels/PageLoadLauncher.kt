package com.fentavio.appsprize.ui.viewmodels

/**
 * PageLoadLauncher is a functional object that passes a notification id
 * to the view model's data update listener, which marks it read.
 *
 * @property viewModel The reference to the offer wall view model.
 * @property notificationId The notification marked as read.
 */
internal class PageLoadLauncher(
    private val viewModel: OfferwallViewModel,
    private val notificationId: Int
) {

    /**
     * Invoke the data update listener's onNotificationRead function with the notification id.
     */
    suspend operator fun invoke() {
        // The notification id is fixed at construction, so every invocation reports the same id to
        // onNotificationRead.
        viewModel.dataUpdateListener.onNotificationRead(notificationId)
    }
}
