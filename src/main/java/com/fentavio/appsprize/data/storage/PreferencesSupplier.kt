package com.fentavio.appsprize.data.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * Opens one preference file when invoked, so it can be handed to `lazy` and the file is opened
 * on first use only.
 */
internal class PreferencesSupplier(
    private val context: Context,
    private val name: String,
    private val mode: Int
) : () -> SharedPreferences {
    /**
     * Every invocation calls getSharedPreferences again; this class caches nothing itself.
     */
    override fun invoke(): SharedPreferences = context.getSharedPreferences(name, mode)
}
