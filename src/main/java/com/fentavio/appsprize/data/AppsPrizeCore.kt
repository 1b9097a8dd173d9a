/*
 * Keeps one shared core per process that builds its helpers lazily and creates the network, event,
 * reward and notification managers only when a config is assigned. Assigning a non-null config
 * must come before any use of networkManager or rewardManager, because the config observer is the
 * only place those lateinit fields are set, and isConfigured reports whether a config is present.
 * reportInitFailure records a failure event and tells the listener on the main thread, and
 * isDeviceValid calls it when the emulator or root checks fail.
 */
package com.fentavio.appsprize.data

import android.content.Context
import com.fentavio.appsprize.AppsPrizeListener
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.managers.ActionQueue
import com.fentavio.appsprize.data.managers.localization.LocalizationManager
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.data.managers.network.AppsPrizeNetworkClient
import com.fentavio.appsprize.data.managers.network.EventTracker
import com.fentavio.appsprize.data.managers.notification.NotificationManager
import com.fentavio.appsprize.data.managers.rewards.RewardsManager
import com.fentavio.appsprize.data.storage.SessionState
import com.fentavio.appsprize.util.EnvironmentChecks
import com.fentavio.appsprize.util.MessageLog
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AppsPrizeCore(val context: Context) {


    val deviceDetector: EnvironmentChecks by lazy {
        EnvironmentChecks()
    }

    val storage: SessionState by lazy {
        SessionState()
    }

    /**
     * The lazy delegate reads ioDispatcher only on first access, which comes after the constructor
     * has set that later-declared field.
     */
    val actionQueue by lazy { ActionQueue(ioDispatcher) }

    val localizationManager by lazy { LocalizationManager(context) }

    /**
     * Passes this core in, so the tracker can reach networkManager once a config has been
     * assigned; the config observer reads this when building RewardsManager.
     */
    val rewardsTracker by lazy { RewardTracker(this) }

    val ioDispatcher = Dispatchers.IO

    var listener: AppsPrizeListener? = null

    /**
     * Runs after every assignment: a non-null value replaces all four managers with new instances
     * built from it, while assigning null leaves the previous managers in place even though
     * isConfigured then returns false.
     */
    internal var config by Delegates.observable<AppsPrizeConfig?>(null) { _, _, newValue ->
        if (newValue != null) {
            networkManager = AppsPrizeNetworkClient(context, ioDispatcher, newValue, storage)
            eventManager = EventTracker(context,ioDispatcher, newValue, storage)
            rewardManager = RewardsManager(context, newValue, rewardsTracker)
            notificationManager = NotificationManager(context, newValue)
        }
    }

    /**
     * Reading this or rewardManager before any non-null config has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var networkManager: AppsPrizeNetworkClient

    lateinit var rewardManager: RewardsManager

    var notificationManager: NotificationManager? = null

    /**
     * Nullable, so reportInitFailure skips event tracking when no config has been set yet.
     */
    var eventManager: EventTracker? = null

    val isConfigured: Boolean get() = config != null

    fun reportInitFailure(message: String) {
        eventManager?.trackEvent(AnalyticsEvent.InitializeFailed, TrackProperties(errorMessage = message), null)
        // The listener is read when the coroutine runs on the main thread, not when this method is
        // called, and nothing is delivered if it is null at that point.
        CoroutineScope(Dispatchers.Main).launch {
            listener?.onInitializeFailed(message)
        }
    }

    companion object {

        private var instance: AppsPrizeCore? = null

        fun getInstance(context: Context): AppsPrizeCore {
            // The first call's application context is kept for the rest of the process, and later
            // calls return that same instance whatever context they pass.
            return instance ?: AppsPrizeCore(context.applicationContext).also { instance = it }
        }

        /**
         * Validates the current device state for emulator or root-related conditions
         * and reports a failed validation as an initialization failure.
         *
         * @param appsPrize The core instance whose device checks are used.
         * @return `true` if no device anomalies are detected, `false` otherwise.
         */
        fun isDeviceValid(appsPrize: AppsPrizeCore): Boolean {
            MessageLog.logDebug("DeviceDetector: isEmulator=${appsPrize.deviceDetector.isEmulator}, isRooted=${appsPrize.deviceDetector.isCompromised}")
            return if (appsPrize.deviceDetector.isEmulator ||
                appsPrize.deviceDetector.isCompromised
            ) {
                val message =
                    "device state validation failed: isEmulator=${appsPrize.deviceDetector.isEmulator}, isRooted=${appsPrize.deviceDetector.isCompromised}"
                appsPrize.reportInitFailure(message)
                false
            } else {
                true
            }
        }
    }
}
