/*
 * Wraps one named SharedPreferences file, which each subclass picks by name and which opens lazily
 * on first use; all writes go through edit blocks.
 */
package com.fentavio.appsprize.data.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

//Lazy Shared Preferences
internal open class PreferencesStorage(
    context: Context,
    name: String,
    mode: Int = Context.MODE_PRIVATE
) {
    companion object {
        /**
         * Clears every entry in the given storage's preferences, and the edit is applied
         * asynchronously.
         */
        fun clearAll(storage: AppInfoStore) {
            storage.preferences.edit {
                clear()
            }
        }
    }

    //Preferences
    // Opened on first access, so building the storage does no disk I/O.
    val preferences: SharedPreferences by lazy(PreferencesSupplier(context, name, mode))

    /**
     * Removes localization url
     */
    fun removeLocalizationUrl() {
        // With commit = true, the removal is written before this method returns.
        preferences.edit(commit = true) {
            remove("apt_localization_url")
        }
    }

    fun putValue(key: String, value: Any?, synchronous: Boolean) {
        preferences.edit(commit = synchronous) {
            // Only these five types are stored; null or any other type, such as Double, writes
            // nothing.
            when (value) {
                is String -> putString(key, value)
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
            }
            apply()
        }
    }
}
