package com.fentavio.appsprize.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fentavio.appsprize.ui.SessionEventForwarder

/**
 * Factory for creating instances of [TrackingViewModel] with a provided
 * [SessionEventForwarder].
 *
 * @param eventListener Listener that forwards session-scoped analytics events.
 */
internal class TrackingViewModelFactory(private val eventListener: SessionEventForwarder) :
    ViewModelProvider.Factory {
    /**
     * Creates a new instance of the specified [ViewModel] class.
     *
     * @param modelClass The class of the ViewModel to create.
     * @return A new instance of the requested ViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        TrackingViewModel(eventListener) as T
}
