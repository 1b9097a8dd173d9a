package com.fentavio.appsprize.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity this context belongs to, found by unwrapping context wrappers; null when the
 * context is not one of an activity (e.g. the application context).
 */
fun Context.findActivity(): Activity? {
    var current: Context? = this
    // The loop ends at the first context that is not a wrapper, and then null is returned.
    while (current is ContextWrapper) {
        // The Activity check comes first because an Activity is itself a ContextWrapper.
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}
