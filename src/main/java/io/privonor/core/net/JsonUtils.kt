package io.privonor.core.net

import android.util.Pair
import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON helpers for the report parts.
 */
object JsonUtils {

    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()

    /**
     * One object with a key for each entry; report parts are written with their own toJson.
     */
    fun toJson(map: Map<String, *>): JSONObject {
        val json = JSONObject()
        for ((key, value) in map) {
            // JSONObject.put with a null value removes the key, so null entries are left out of
            // the object.
            json.put(key, toJsonValue(value))
        }
        return json
    }

    /**
     * One array with the elements in iteration order; report parts are written with their own
     * toJson.
     */
    fun toJson(collection: Collection<*>): JSONArray {
        val array = JSONArray()
        for (value in collection) {
            // JSONArray.put keeps nulls, so array positions match the collection.
            array.put(toJsonValue(value))
        }
        return array
    }

    /**
     * Splits a fully qualified class name at its last dot into package and simple name; a name
     * without a package gives an empty package.
     */
    fun splitClassName(className: String): Pair<String, String> {
        // For example, com.a.B gives (com.a, B), and a trailing dot gives an empty simple name.
        val dot = className.lastIndexOf('.')
        return if (dot < 0) {
            Pair("", className)
        } else {
            Pair(className.substring(0, dot), className.substring(dot + 1))
        }
    }

    /**
     * Only direct report parts are converted. Nested maps and lists are passed through as they
     * are.
     */
    private fun toJsonValue(value: Any?): Any? =
        if (value is JsonSerializable) value.toJson() else value
}
