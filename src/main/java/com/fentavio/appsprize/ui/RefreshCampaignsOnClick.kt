/*
 * Click handler that marks onboarding done and moves the navigator on to its next queued screen.
 */
package com.fentavio.appsprize.ui

import androidx.lifecycle.viewModelScope
import com.fentavio.appsprize.ui.viewmodels.PermissionViewModel
import com.fentavio.appsprize.ui.viewmodels.applyOnboardingDone
import kotlinx.coroutines.launch

internal class RefreshCampaignsOnClick(
    private val permissionViewModel: PermissionViewModel,
    private val navController: AptNavController
) : () -> Unit {
    override fun invoke() {
        // This launches without waiting, so navigation goes ahead before the flag is stored.
        permissionViewModel.viewModelScope.launch { permissionViewModel.applyOnboardingDone(true) }
        navController.navigateNext()
    }
}
