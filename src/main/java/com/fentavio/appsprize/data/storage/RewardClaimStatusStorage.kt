package com.fentavio.appsprize.data.storage

import android.content.Context
import com.fentavio.appsprize.util.AppIdProvider
import com.fentavio.appsprize.util.HashUtils
import com.fentavio.appsprize.util.MessageLog

//Local reward claim data
internal class RewardClaimStatusStorage(context: Context, token: String) : PreferencesStorage(
    context,
    "apt-reward-claim-status-${HashUtils.md5Hex("$token-" + AppIdProvider.getAppId(context))}"
) {
    /**
     * Returns the comma-separated IDs stored for the given [rewardId], or null if none are stored
     */
    fun getClaimedRewardIds(rewardId: Int): List<Int>? {
        // Stored value is a comma-separated string such as "3,x,7", which gives [3, 7];
        // non-numeric parts are dropped.
        return try {
            preferences.all["$rewardId"]
                ?.let { it as? String }
                ?.split(",")
                ?.mapNotNull { it.toIntOrNull() }
        } catch (e: Exception) {
            // Any failure is logged and read as null, the same as a missing entry.
            MessageLog.logError(e.message.toString())
            null
        }
    }
}
