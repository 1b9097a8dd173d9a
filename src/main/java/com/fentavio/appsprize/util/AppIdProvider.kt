/*
 * Returns an identifier kept in private shared preferences: the first call stores a Base64-encoded
 * random UUID under a fixed Base64 key, and later calls return the stored value.
 */
package com.fentavio.appsprize.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.util.UUID

object AppIdProvider {

    fun getAppId(context: Context): String {
        val key = Base64.encodeToString(
            "apt-was-here".toByteArray(),
            Base64.NO_WRAP
        )
        val prefs: SharedPreferences = context.getSharedPreferences("apt-id", Context.MODE_PRIVATE)
        // A stored value is returned unchanged, so the id stays the same until the app's
        // preferences are cleared.
        var value: String? = prefs.getString(key, null)
        if (value != null) {
            return value
        }

        value = Base64.encodeToString(
            ("apt-${UUID.randomUUID()}").toByteArray(), Base64.NO_WRAP
        )
        val editor = prefs.edit()
        editor.putString(key, value)
        editor.apply()
        return value
    }

}
