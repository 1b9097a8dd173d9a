package io.privonor.sdk.custom

import org.json.JSONException
import org.json.JSONObject

/**
 * One event of an advance-plus campaign and the coins it pays.
 */
class PlaytimeAdvancePlusEvent @Throws(JSONException::class) constructor(json: JSONObject) {

    /**
     * A missing key gives an empty name or zero coins, not an exception.
     */
    val name: String = json.optString("Name")
    val coins: Int = json.optInt("Coins")

    override fun toString(): String = "\n\t\tPlaytimeAdvancePlusEvent{name=$name, coins=$coins}"
}
