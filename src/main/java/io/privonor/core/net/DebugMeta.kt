package io.privonor.core.net

import org.json.JSONArray
import org.json.JSONObject

/**
 * Debug metadata of a report; the SDK ships no debug images, so the list is empty.
 */
class DebugMeta : JsonSerializable {
    override fun toJson(): JSONObject {
        // An empty array is still written, so the images key is always present.
        return JSONObject().put("images", JSONArray())
    }
}
