/*
 * Saves received reward app data, then hands only its id list to the install-ids action.
 */
package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.RewardAppData

internal class RewardAppIdsResponseHandler(private val owner: AppsPrizeCore, private val callback: SendInstallIdsAction): (RewardAppData) -> Unit {
    override fun invoke(data: RewardAppData) {
        // This is stored before the callback runs.
        owner.storage.rewardAppData = data
        callback(data.rewardAppIds)

    }
}
