/*
 * Callback that takes a campaigns response and a first-load flag. A null response, as sent by
 * InitializeFailureHandler, calls onDone at once. A non-null one runs a CampaignRefresher on the
 * core's IO dispatcher and passes it onDone, the status, the config and the flag.
 */
package com.fentavio.appsprize.data

import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.CampaignsResponse
import com.fentavio.appsprize.data.entity.OfferwallStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CampaignsDataHandler(
    private val manager: AppsPrizeCore,
    private val onDone: () -> Unit,
    private val rewardsData: OfferwallStatus,
    private val config: AppsPrizeConfig
) : (CampaignsResponse?, Boolean) -> Unit {
    override fun invoke(data: CampaignsResponse?, isFirstTime: Boolean) {
        if (data == null) {
            onDone()
        } else {
            // A new scope is made for each call and is not kept, so nothing here can cancel the
            // launched work.
            CoroutineScope(manager.ioDispatcher).launch(
                block = CampaignRefresher(
                    onDone,
                    manager,
                    rewardsData,
                    data,
                    config,
                    isFirstTime
                )
            )
        }
    }
}
