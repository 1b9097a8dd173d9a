package io.privonor.sdk.internal

import org.json.JSONObject

/**
 * A running promotion: its name and the coin multiplier it applies.
 */
class PlaytimePromoEvent(json: JSONObject) {

    val name: String = json.optString("Name")
    /**
     * Defaults to 1.0 when the server sends no Multiplier.
     */
    val multiplier: Double = json.optDouble("Multiplier", 1.0)
}
