package com.fentavio.appsprize

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.config.AppsPrizeOfferwallOptions
import com.fentavio.appsprize.data.AppsPrizeCore
import com.fentavio.appsprize.data.AvailableCampaignsRequest
import com.fentavio.appsprize.data.NotificationsRequest
import com.fentavio.appsprize.data.RewardListBuilder
import com.fentavio.appsprize.data.SessionReset
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.WaitingNavigationItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.AptActivity
import com.fentavio.appsprize.util.ActivityResolver
import com.fentavio.appsprize.util.MessageLog
import com.fentavio.appsprize.util.permissions.LocationPermissions

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A class for issuing commands to the AppsPrize APP.
 */
object AppsPrize {

    /**
     * Set while the offerwall activity is showing, so launchActivity and open refuse a second
     * launch.
     */
    internal var activityPresent = MutableStateFlow(false)

    /**
     * The observer that the last initialize attached, so a repeated initialize replaces it.
     */
    private var applicationObserver: LifecycleEventObserver? = null

    /**
     * Attach a lifecycle listener for the application. This way we can trigger events when
     * the app comes into focus.
     */
    private fun attachApplicationLifecycle(context: Context) {
        // The observer lives as long as the process, so it holds the application context.
        val applicationContext = context.applicationContext

        val lifecycleObserver = object : LifecycleEventObserver {

            // Starts false, so the first resume after initialize does not refetch campaigns
            // already requested there.
            private var hasPaused = false

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        MessageLog.logDebug("Application::Event [ON_RESUME] - hasPaused=$hasPaused")
                        // Only a resume that follows a pause refetches campaigns, so returning
                        // from background refreshes the list.
                        if (hasPaused) {
                            hasPaused = false
                            AppsPrizeCore.getInstance(applicationContext).run {
                                actionQueue.execute(AvailableCampaignsRequest(this))
                            }
                        }
                    }

                    Lifecycle.Event.ON_PAUSE -> hasPaused = true
                    else -> {}
                }
            }
        }

        // A repeated initialize replaces the earlier observer, so a resume refetches once.
        applicationObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        applicationObserver = lifecycleObserver
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            lifecycleObserver
        )
    }

    @JvmStatic
    fun doReward(context: Context, rewardListener: AppsPrizeListener) {
        with(AppsPrizeCore.getInstance(context)) {
            actionQueue.execute(RewardListBuilder(this, rewardListener))
        }
    }

    /**
     * Returns the Intent required to launch the AptActivity.
     */
    @JvmStatic
    fun getActivityIntent(context: Context): Intent? {
        // Returns null until configured, so callers must handle a missing intent instead of
        // launching.
        if (AppsPrizeCore.getInstance(context).isConfigured.not()) {
            return null
        } else {
            return Intent(context, AptActivity::class.java)
        }
    }

    @JvmStatic
    fun hasPermissions(context: Context): Boolean {
        return LocationPermissions.isGranted(context)
    }

    /**
     * Pass in your initialization details to configure your AppsPrize instance.
     * @param config Details for initialization
     */
    @JvmStatic
    fun initialize(
        context: Context,
        config: AppsPrizeConfig,
        listener: AppsPrizeListener?
    ) {
        // Session reset is queued before the campaign and notification requests that depend on the
        // new config.
        with(AppsPrizeCore.getInstance(context)) {
            actionQueue.execute(SessionReset(listener, config, this))
            actionQueue.execute(AvailableCampaignsRequest(this))
            actionQueue.execute(NotificationsRequest(this))
            attachApplicationLifecycle(context)
        }
    }

    private fun launch(activity: Activity): Boolean {
        // Reports false when not configured, letting callers tell a refused launch from a started
        // one.
        val intent = getActivityIntent(activity) ?: return false
        activity.startActivity(intent)
        return true
    }

    /**
     * Launch the AptActivity.
     * @param activity required for Intent resolution
     */
    @JvmStatic
    fun launchActivity(
        activity: Activity,
        options: AppsPrizeOfferwallOptions = AppsPrizeOfferwallOptions.Builder().build()
    ): Boolean {
        // The open click is tracked even when the launch is then refused.
        AppsPrizeCore.getInstance(activity).eventManager?.trackEvent(
            event = AnalyticsEvent.OpenClicked,
            properties = null,
            eventInstanceId = null
        )

        // Refuses to stack a second offerwall while one is already present.
        if (activityPresent.value) {
            return false
        } else {
            // Options are stored before starting the activity so it reads them on creation.
            AppsPrizeCore.getInstance(activity).storage.offerwallOptionsFlow.value = options
            return launch(activity)
        }
    }

    /**
     * Launch the AptActivity and go straight to a campaign based on the campaign id.
     * @param activity required for Intent resolution
     * @param campaignId the id of the campaign to go straight to.
     */
    @JvmStatic
    fun open(
        activity: Activity,
        campaignId: Int,
        options: AppsPrizeOfferwallOptions = AppsPrizeOfferwallOptions.Builder().build()
    ): Boolean {
        AppsPrizeCore.getInstance(activity).eventManager?.trackEvent(
            event = AnalyticsEvent.OpenClicked,
            properties = TrackProperties(campaignIds = listOf(campaignId)),
            eventInstanceId = null
        )

        if (activityPresent.value) {
            return false
        } else {
            // The waiting navigation item is set before launch so the activity goes straight to
            // the campaign.
            AppsPrizeCore.getInstance(activity).storage.let { storage ->
                storage.waitingNavigationFlow.value =
                    WaitingNavigationItem(campaignId = campaignId)
                storage.offerwallOptionsFlow.value = options
            }
            return launch(activity)
        }
    }

    /**
     * Requests the Usage Access permission.
     */
    @JvmStatic
    fun requestPermission(context: Context): Boolean {
        // Returns true at once when permission is already granted, opening no settings screen.
        if (LocationPermissions.isGranted(context).not()) {
            Log.w("[AppsPrize] ", "AppsPrize:does not have permission")
            try {
                val navigateToPermissions =
                    Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
                        data = Uri.fromParts("package", context.packageName, null)
                    }

                // Without a resolvable activity nothing is opened, yet false is still returned.
                ActivityResolver.findActivity(context)?.apply {
                    startActivityForResult(navigateToPermissions, 1)
                }
            } catch (e: Exception) {
                // Any failure to open settings is logged, not thrown.
                MessageLog.logError(
                    e.localizedMessage ?: "Cannot navigate request stats permissions"
                )
            }
            // False means permission was missing when called, even if the settings screen opened.
            return false
        }
        return true
    }
}
