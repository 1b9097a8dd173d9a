package com.fentavio.appsprize.util.permissions

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the host app may show push notifications.
 */
object NotificationPermissions {

    fun isGranted(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
