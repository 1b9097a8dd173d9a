/*
 * Receives an explicit broadcast that carries a list of package names and queues an
 * AppRewardsCleaner job for them on the core's action queue. blockApps sends the intent to this
 * receiver class inside the package the caller names, so the sender picks which app receives it.
 * onReceive checks the action, reads the list and hands off the work rather than doing it on the
 * broadcast thread.
 */
package com.fentavio.appsprize.service

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import com.fentavio.appsprize.data.AppRewardsCleaner
import com.fentavio.appsprize.data.AppsPrizeCore
import com.fentavio.appsprize.util.MessageLog

/**
 * This receiver accepts block requests sent with [ACTION_BLOCK_APP]
 * and runs the routine that blocks the given packages
 */
class AppsPrizeInstallReceiver : BroadcastReceiver() {

    /**
     * Produces the intent to call this broadcast receiver 
     */
    companion object {
        private const val ACTION_BLOCK_APP = "com.fentavio.appsprize.ACTION_BLOCK_APP"
        private const val EXTRA_PACKAGE_NAMES = "package_names"

        @JvmStatic
        fun blockApps(context: Context, packageName: String, blockIds: List<String>) {
            val intent = Intent()
            // Setting the component makes the broadcast explicit, so it reaches only this receiver
            // class inside packageName.
            intent.component = ComponentName(packageName, AppsPrizeInstallReceiver::class.java.name)
            intent.action = ACTION_BLOCK_APP
            // The list is copied because putStringArrayListExtra takes an ArrayList.
            intent.putStringArrayListExtra(EXTRA_PACKAGE_NAMES, ArrayList(blockIds))
            context.sendBroadcast(intent)
        }
    }

    /**
     * Implemented as per [BroadcastReceiver] spec.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or context ends the call quietly, with nothing logged.
        intent ?: return
        context ?: return

        // Any other action is logged as a warning and ignored.
        if (intent.action != ACTION_BLOCK_APP) {
            val message = "AppsPrizeReceiver: Invalid action ${intent.action}"
            Log.w("[AppsPrize] ", message)
            return
        }
        // filterNotNull removes null entries. A missing extra gives null, so nothing is queued,
        // but an empty list is still queued.
        val packageNames = intent.getStringArrayListExtra(EXTRA_PACKAGE_NAMES)?.filterNotNull()
        MessageLog.logDebug("AppsPrizeReceiver: try blocking $packageNames")
        packageNames?.let {
            val appsPrize = AppsPrizeCore.getInstance(context)
            // The job runs on the core's action queue rather than inline in onReceive.
            appsPrize.actionQueue.execute(
                job = AppRewardsCleaner(core = appsPrize, appIds = packageNames)
            )
        }
    }
}
