package com.fentavio.appsprize.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Finds the activity behind a context, the host app's name, and opens a campaign's app.
 */
object ActivityResolver {

    fun findActivity(context: Context): Activity? = context.findActivity()

    /**
     * The host app's label as the launcher shows it.
     */
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * Opens the app [appId] when it is installed, otherwise its store page.
     */
    fun openLink(context: Context, appId: String) {
        // getLaunchIntentForPackage gives null when the app is not installed or has no launcher
        // entry, so the store link is used instead.
        val intent = context.packageManager.getLaunchIntentForPackage(appId)
            ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId"))
        try {
            // NEW_TASK is needed when the context is not an activity, such as the application
            // context.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            MessageLog.logError("Cannot open $appId: ${e.localizedMessage}")
        }
    }
}
