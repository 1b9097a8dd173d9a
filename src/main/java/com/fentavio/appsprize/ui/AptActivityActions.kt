package com.fentavio.appsprize.ui

import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.AppsPrizeCore
import com.fentavio.appsprize.data.CampaignRewardRequest
import com.fentavio.appsprize.data.NotificationReadUpdate
import com.fentavio.appsprize.data.SecondChanceClaimUpdate
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.ui.viewmodels.CampaignListener

/**
 * Each action fetches the core from the application context, not the activity, and hands the work
 * to its action queue.
 */
internal class AptActivityActions(private val activity: AptActivity) : CampaignListener {

    override fun onCampaignClick(campaignItem: CampaignItem) {
        val core = AppsPrizeCore.getInstance(activity.applicationContext)
        core.actionQueue.execute(CampaignRewardRequest(core, campaignItem))
    }

    override fun onNotificationRead(notificationId: Int) {
        val core = AppsPrizeCore.getInstance(activity.applicationContext)
        core.actionQueue.execute(NotificationReadUpdate(core, notificationId))
    }

    /**
     * The group is passed through unchecked as the second-chance claim group.
     */
    override fun claimSecondChance(campaignId: Int, group: Int) {
        val core = AppsPrizeCore.getInstance(activity.applicationContext)
        core.actionQueue.execute(
            SecondChanceClaimUpdate(
                core = core,
                campaignId = campaignId,
                group = group
            )
        )
    }

    override fun getConfig(): AppsPrizeConfig? = AppsPrizeCore.getInstance(activity.applicationContext).config

    /**
     * Returns null when no campaigns are stored or none has this id.
     */
    override fun getCampaign(id: Int): Campaign? {
        return AppsPrizeCore.getInstance(activity.applicationContext).storage.tasks
            ?.find { it.id == id }
    }
}
