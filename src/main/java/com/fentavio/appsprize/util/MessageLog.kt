package com.fentavio.appsprize.util

import android.util.Log

/**
 * Sends debug and error messages to Logcat under one shared tag.
 */
object MessageLog {

    fun logDebug(message: String) {
        Log.d("[AppsPrize] ", message)
    }

    fun logError(message: String) {
        Log.e("[AppsPrize] ", message)
    }

}
