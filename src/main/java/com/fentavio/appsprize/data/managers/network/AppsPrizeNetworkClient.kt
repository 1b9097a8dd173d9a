/*
 * Concrete network client that adds nothing of its own and passes context, dispatcher, config and
 * session state straight to BaseNetworkRequest.
 */
package com.fentavio.appsprize.data.managers.network

import android.content.Context
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.storage.SessionState
import kotlinx.coroutines.CoroutineDispatcher

internal class AppsPrizeNetworkClient(
    context: Context,
    dispatcher: CoroutineDispatcher,
    config: AppsPrizeConfig,
    dataStorage: SessionState
) : BaseNetworkRequest(context, dispatcher, config, dataStorage)
