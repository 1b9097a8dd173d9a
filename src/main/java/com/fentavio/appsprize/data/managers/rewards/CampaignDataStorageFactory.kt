/*
 * Builds a fresh LocalCampaignsStorage on each call from the manager's context and config token.
 */
package com.fentavio.appsprize.data.managers.rewards

import com.fentavio.appsprize.data.storage.LocalCampaignsStorage

internal class CampaignDataStorageFactory(private val manager: RewardsManager) : () -> LocalCampaignsStorage {
    override fun invoke(): LocalCampaignsStorage =
        LocalCampaignsStorage(manager.context, manager.config.token)
}
