/*
 * Holds coin reward figures that the JSON constructor reads strictly: getInt throws JSONException
 * when any of the three keys is missing or non-numeric. reward comes from CoinsSum, and EMPTY is
 * all zeros.
 */
package io.privonor.sdk.custom

import org.json.JSONException
import org.json.JSONObject

class PlaytimeRewardResponse(
    @JvmField val reward: Int,
    @JvmField val availablePayoutCoins: Int,
    @JvmField val alreadySpentCoins: Int
) {

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(
        reward = json.getInt("CoinsSum"),
        availablePayoutCoins = json.getInt("AvailablePayoutCoins"),
        alreadySpentCoins = json.getInt("AlreadySpentCoins")
    )

    companion object {
        val EMPTY: PlaytimeRewardResponse = PlaytimeRewardResponse(0, 0, 0)
    }
}
