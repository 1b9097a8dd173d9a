/*
 * Reports the init failure, using a fallback message for null, then passes no data to
 * CampaignsDataHandler so that it calls onDone.
 */
package com.fentavio.appsprize.data

internal class InitializeFailureHandler(
    private val manager: AppsPrizeCore,
    private val onDone: CampaignsDataHandler
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        manager.reportInitFailure(msg ?: "Initialize Failed")
        onDone(null, true)
    }
}
