package io.privonor.core.net

import org.json.JSONObject

/**
 * A part of an error report that writes itself as a JSON object.
 */
interface JsonSerializable {
    /**
     * The implementations here build a new JSONObject on each call.
     */
    fun toJson(): JSONObject
}
