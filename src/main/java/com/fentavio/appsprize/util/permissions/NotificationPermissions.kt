package com.fentavio.appsprize.util.permissions

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the host app may show push notifications ([isEnabled]), and the UI's VPN flag
 * ([isGranted]): a VPN carries the active network, which keeps campaigns closed.
 */
object NotificationPermissions {

    /**
     * This is false when the user has turned notifications off for the app.
     */
    fun isEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun isGranted(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no connection, activeNetwork is null, getNetworkCapabilities then returns null, and
        // the result is false.
        return connectivity.getNetworkCapabilities(connectivity.activeNetwork)
            ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    }
}
