/*
 * Parses a coin configuration JSON object into a total, two lists of events and two highest-coin
 * values. The caller passes the array keys for the sequential and bonus events, so this parser is
 * not tied to fixed names for them. Each array element becomes a PlaytimeAdvancePlusEvent.
 * toString renders every field as a multi-line, tab-indented text.
 */
package io.privonor.sdk.custom

import org.json.JSONException
import org.json.JSONObject

class PlaytimeAdvancePlusConfig @Throws(JSONException::class) constructor(
    json: JSONObject,
    sequentialKey: String?,
    bonusKey: String?
) {

    val totalCoins: Int = json.optInt("TotalCoins")
    /**
     * Both lists are mutable and exposed, so callers can change them after parsing.
     */
    val sequentialEvents: MutableList<PlaytimeAdvancePlusEvent>
    val bonusEvents: MutableList<PlaytimeAdvancePlusEvent>
    val highestBonusEventCoins: Int
    val highestSequentialEventCoins: Int

    init {
        sequentialEvents = ArrayList()
        bonusEvents = ArrayList()
        // A null key, or a missing or non-array value, makes optJSONArray return null, which
        // leaves the list empty.
        json.optJSONArray(sequentialKey)?.let {
            for (i in 0 until it.length()) {
                // getJSONObject throws JSONException for a non-object element, aborting
                // construction.
                sequentialEvents.add(PlaytimeAdvancePlusEvent(it.getJSONObject(i)))
            }
        }
        json.optJSONArray(bonusKey)?.let {
            for (i in 0 until it.length()) {
                bonusEvents.add(PlaytimeAdvancePlusEvent(it.getJSONObject(i)))
            }
        }
        highestBonusEventCoins = json.optInt("HighestBonusEventCoins")
        highestSequentialEventCoins =
            json.optInt("HighestSequentialEventCoins")
    }

    override fun toString(): String {
        val sb = StringBuilder("PlaytimeAdvancePlusConfig{\n")
        sb.append("\ttotalCoins=").append(totalCoins)
        sb.append("\n\tsequentialEvents=[ ")
        // An empty list prints an Empty marker. A non-empty list leaves a trailing comma after its
        // last event.
        if (sequentialEvents.isEmpty()) {
            sb.append("\n\tEmpty")
        }
        for (event in sequentialEvents) {
            sb.append(event.toString()).append(",")
        }
        sb.append("\n\t],\n")
        sb.append("\t bonusEvents=[ ")
        if (bonusEvents.isEmpty()) {
            sb.append("\n\tEmpty")
        }
        for (event in bonusEvents) {
            sb.append(event.toString()).append(",")
        }
        sb.append("\n\t],\n")
        sb.append("\t highestBonusEventCoins=").append(highestBonusEventCoins)
        sb.append("\n\t highestSequentialEventCoins=").append(highestSequentialEventCoins)
        sb.append("\n\t}")

        return sb.toString()
    }
}
