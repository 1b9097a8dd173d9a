package com.fentavio.appsprize.util.permissions

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * Whether the host app has Usage Access, which time campaigns and the usage history need (the
 * UI calls it the usage access flag).
 */
object LocationPermissions {

    fun isGranted(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // From Q, unsafeCheckOpNoThrow replaces the deprecated checkOpNoThrow. Both return a mode
        // instead of throwing.
        val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        } else {
            @Suppress("DEPRECATION")
            appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        }
        // Only MODE_ALLOWED counts. MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false.
        return mode == AppOpsManager.MODE_ALLOWED
    }
}
