/*
 * Reads one translation of a category name and its language from a JSON object. Missing keys
 * become empty strings, and a null object throws IllegalArgumentException.
 */
package io.privonor.sdk.custom

import org.json.JSONObject

/**
 * This class contains translation details for [AppDetails.category]
 */
class CategoryTranslation(json: JSONObject?) {

    companion object {
        private const val KEY_NAME = "Name"
        private const val KEY_LANGUAGE = "Language"
    }

    val name: String
    val language: String

    init {
        if (json == null) {
            throw IllegalArgumentException("Null Json Object")
        }
        name = json.optString(KEY_NAME)
        language = json.optString(KEY_LANGUAGE)
    }
}
