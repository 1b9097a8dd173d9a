package com.fentavio.appsprize.ui

import com.fentavio.appsprize.ui.viewmodels.PermissionViewModel

class RefreshCampaignsOnClick(
    private val stateViewModel: PermissionViewModel,
    private val navController: AptNavController
) : () -> Unit {
    override fun invoke() {
        // Turns tracking on before moving to the next pending screen.
        stateViewModel.setTrackingEnabled(true)
        navController.navigateNext()
    }
}
