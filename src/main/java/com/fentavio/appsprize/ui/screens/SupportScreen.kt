/*
 * Opens the support page in a WebView at the support endpoint, passing a MobileInterface built
 * from the stored config's token and user id. When an id is given, the campaign looked up for that
 * id is added as well. Without a config, the WebView receives no interface.
 */
package com.fentavio.appsprize.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.AppConstants
import com.fentavio.appsprize.data.AppSupportData
import com.fentavio.appsprize.ui.components.MobileInterface
import com.fentavio.appsprize.ui.components.WebViewCompose
import com.fentavio.appsprize.ui.viewmodels.LocalAptViewModel

@Composable
internal fun SupportScreen(style: AppsPrizeStyleConfig, id: Int?) {
    val viewModel = LocalAptViewModel.current
    val uri = AppConstants.instance.supportEndpoint
    // remember has no keys, so the interface is built once per entry into composition, and a later
    // change of id or config does not rebuild it.
    val data = remember {
        viewModel.dataUpdateListener.getConfig()?.let {
            MobileInterface(AppSupportData(
                token = it.token,
                userId = it.userId,
                campaign = (if (id != null) viewModel.dataUpdateListener.getCampaign(id) else null)
            ))
        }
    }
    WebViewCompose(style, Modifier.fillMaxSize(), uri, data)
}
