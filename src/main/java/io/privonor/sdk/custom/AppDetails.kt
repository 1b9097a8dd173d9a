/*
 * Parses a campaign's app details JSON object into fields, reading each key leniently so that a
 * missing key becomes an empty string, 0 or false instead of an error. The nested
 * CategoryTranslations array is turned, element by element, into CategoryTranslation objects. A
 * missing array gives an empty list.
 */
package io.privonor.sdk.custom

import org.json.JSONException
import org.json.JSONObject

/**
 * This class contains more detailed information about the campaign i.e. Details of the app that will be installed. Including Rating, Size, etc.
 */
class AppDetails @Throws(JSONException::class) constructor(json: JSONObject?) {

    companion object {
        private const val KEY_PLATFORM = "Platform"
        private const val KEY_ANDROID_VERSION = "AndroidVersion"
        private const val KEY_RATING = "Rating"
        private const val KEY_NUM_OF_RATINGS = "NumOfRatings"
        private const val KEY_SIZE = "Size"
        private const val KEY_INSTALLS = "Installs"
        private const val KEY_AGE_RATING = "AgeRating"
        private const val KEY_CATEGORY = "Category"
        private const val KEY_HAS_IN_APP_PURCHASES = "HasInAppPurchases"
        private const val KEY_CATEGORY_TRANSLATIONS = "CategoryTranslations"
    }

    val platform: String
    val androidVersion: Int
    val rating: String
    val numOfRatings: String
    val size: String
    val installs: String
    val ageRating: String
    val category: String
    val hasInAppPurchases: Boolean
    var categoryTranslations: List<CategoryTranslation>

    init {
        // A null object is rejected at the start with IllegalArgumentException rather than the
        // declared JSONException.
        if (json == null) {
            throw IllegalArgumentException("Null Json Object")
        }
        platform = json.optString(KEY_PLATFORM)
        // optInt yields 0 when the key is missing or its value cannot be read as a number, so a
        // real 0 cannot be told apart from an absent value.
        androidVersion = json.optInt(KEY_ANDROID_VERSION)
        rating = json.optString(KEY_RATING)
        numOfRatings = json.optString(KEY_NUM_OF_RATINGS)
        size = json.optString(KEY_SIZE)
        installs = json.optString(KEY_INSTALLS)
        ageRating = json.optString(KEY_AGE_RATING)
        category = json.optString(KEY_CATEGORY)
        hasInAppPurchases = json.optBoolean(KEY_HAS_IN_APP_PURCHASES)

        json.optJSONArray(KEY_CATEGORY_TRANSLATIONS)
            .let { array ->
                categoryTranslations = if (null != array) {
                    (0 until array.length()).map {
                        // getJSONObject throws JSONException when an element is not an object,
                        // which is why the constructor declares it. One bad element aborts the
                        // whole parse.
                        CategoryTranslation(array.getJSONObject(it))
                    }
                } else {
                    emptyList()
                }
            }
    }
}
