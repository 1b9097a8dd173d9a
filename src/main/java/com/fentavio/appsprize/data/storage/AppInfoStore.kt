/*
 * Stores Campaign objects as JSON strings in a preferences file and reads them back in one pass.
 * The file name comes from hashing the token together with the app id, so each token and app pair
 * gets its own store. saveAppInfos writes each campaign under its appId without waiting for the
 * write to finish. loadAppInfos decodes every string value, drops entries that fail to decode, and
 * then calls clearAll on the store.
 */
package com.fentavio.appsprize.data.storage

import android.content.Context
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.util.AppIdProvider
import com.fentavio.appsprize.util.HashUtils
import com.fentavio.appsprize.util.MessageLog
import kotlinx.serialization.json.Json

/**
 * The id placeholder becomes the MD5 hex of token, a hyphen and the app id, so token "abc" with
 * app id "x" hashes "abc-x".
 */
internal class AppInfoStore(context: Context, token: String)
    : PreferencesStorage(
    context = context,
    name = PREFERENCES_PREFIX.replace("{id}", HashUtils.md5Hex(token + "-" + AppIdProvider.getAppId(context)))
) {
    companion object {
        internal const val PREFERENCES_PREFIX = "apt-usage-info-{id}"
    }

    private val json by lazy { Json { ignoreUnknownKeys = true } }

    // Each app info is stored as JSON under its app id
    internal fun saveAppInfos(infos: List<Campaign>) {
        infos.forEach { info ->
            try {
                val data = json.encodeToString(Campaign.serializer(), info)
                // The key is appId, so a later campaign with the same appId overwrites the earlier
                // one.
                putValue(key=info.appId, value=data, synchronous=false)
            } catch (e: Exception) {
                // A campaign that fails to encode is logged and skipped, and the rest are still
                // saved.
                MessageLog.logError("AppInfo-Serialization exception: ${e.localizedMessage}")
            }
        }
    }

    // Reads all stored app infos, skips entries that fail to decode, then clears the storage
    internal fun loadAppInfos(): ArrayList<Campaign>? {
        // Values that are not strings become null here, and mapNotNullTo drops them below.
        val infos = preferences.all?.mapValues {
            it.value as? String?
        }

        return infos
            ?.values
            ?.mapNotNullTo(ArrayList<Campaign>()) {
                try {
                    var info: Campaign? = null
                    if (it != null) {
                        info = json.decodeFromString(Campaign.serializer(), it)
                    }

                    info
                } catch (e: Exception) {
                    MessageLog.logError("AppInfo-Deserialization exception: ${e.localizedMessage ?: ""}")
                    null
                }
            }.also {
                // Clearing runs after decoding whether or not entries failed, so entries that
                // could not be decoded are not kept for a later load.
                clearAll(this)
            }
    }
}
