package com.fentavio.appsprize.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory for creating instances of [PermissionViewModel] with a provided [PermissionActions], in
 * the activity the AptStateAdapter.
 *
 * @param permissionListener Listener for managing permission states.
 */
internal class PermissionViewModelFactory(private val permissionListener: PermissionActions) :
    ViewModelProvider.Factory {
    /**
     * Creates a new instance of the specified [ViewModel] class.
     *
     * @param modelClass The class of the ViewModel to create.
     * @return A new instance of the requested ViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PermissionViewModel(permissionListener) as T
}
