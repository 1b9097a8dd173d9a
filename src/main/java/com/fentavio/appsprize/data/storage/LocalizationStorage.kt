/*
 * Extends FileStorage for localization data, inheriting the read-once readFile and the overwriting
 * writeFile; both fields below are built lazily.
 */
package com.fentavio.appsprize.data.storage

import android.content.Context
import kotlinx.serialization.json.Json

// File storage for localization data
internal class LocalizationStorage(context: Context) : FileStorage(context) {

    private val json: Json by lazy { Json { ignoreUnknownKeys = true } }
    private val fileName: String by lazy { "apt-localization" }

}
