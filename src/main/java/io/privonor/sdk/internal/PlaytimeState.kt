package io.privonor.sdk.internal

import android.content.Context

/**
 * What the SDK keeps across launches: whether the terms were accepted and the user id the server
 * gave at registration (set once the SDK is initialised).
 */
internal class PlaytimeState(context: Context) {

    /**
     * Every PlaytimeState instance opens the same prefs file, so all instances see the same
     * values.
     */
    private val prefs = context.getSharedPreferences("io.privonor.sdk", Context.MODE_PRIVATE)

    /**
     * apply() writes to disk in the background, but a read right after it already sees the new
     * value.
     */
    var tosAccepted: Boolean
        get() = prefs.getBoolean("tos_accepted", false)
        set(value) = prefs.edit().putBoolean("tos_accepted", value).apply()

    var userId: String?
        get() = prefs.getString("user_id", null)
        set(value) = prefs.edit().putString("user_id", value).apply()
}
