/*
 * Receives reward app package ids and calls AppsPrizeInstallReceiver.blockApps with the campaign's
 * app id for each id except the host app's own package. It then calls onComplete.
 */
package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.managers.PollNextAction
import com.fentavio.appsprize.service.AppsPrizeInstallReceiver
import com.fentavio.appsprize.util.MessageLog

internal class SendInstallIdsAction(
    private val onComplete: PollNextAction,
    private val manager: AppsPrizeCore,
    private val campaign: CampaignItem
): (List<String>?) -> Unit {
    override fun invoke(packageIds: List<String>?) {
        packageIds?.filter { it != manager.context.packageName }?.forEach { id ->
            try {
                AppsPrizeInstallReceiver.blockApps(manager.context, id, listOf(campaign.appId))
            } catch (ex: Exception) {
                MessageLog.logError("AppsPrizeInstallReceiver::blockApps failed exception: ${ex.localizedMessage}")
            }
        }
        onComplete()
    }
}
