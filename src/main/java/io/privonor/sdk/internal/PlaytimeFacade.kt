package io.privonor.sdk.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.FrameLayout
import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.PlaytimeParams
import io.privonor.sdk.custom.PlaytimeCampaignListener
import io.privonor.sdk.custom.PlaytimeCampaignResponse
import io.privonor.sdk.custom.PlaytimeCampaignResponseError
import io.privonor.sdk.custom.PlaytimeCustom
import io.privonor.sdk.custom.PlaytimePayoutListener
import io.privonor.sdk.custom.PlaytimeRewardListener
import io.privonor.sdk.custom.PlaytimeRewardResponse
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Does the work behind PlaytimeCustom: keeps the terms and registration state, runs the server
 * calls on a worker thread and answers every listener on the main thread.
 *
 * A call needs the terms accepted (else onTosIsNotAccepted) and the registration done (else
 * onNotInitialized).
 */
internal class PlaytimeFacade {

    private val api = PlaytimeApi()
    /**
     * Each request takes an idle or new thread, so calls run in parallel and can finish out of
     * order.
     */
    private val executor = Executors.newCachedThreadPool()

    /** Application context of the latest call, for the calls whose context may be null. */
    private var appContext: Context? = null

    /**
     * Records the acceptance and registers with the server once; a registered user finishes at
     * once.
     */
    fun setTosAccepted(ctx: Context, params: PlaytimeParams?, listener: PlaytimeInitialisationListener) {
        // state() also records the application context, for later calls that pass a null context.
        val state = state(ctx)
        // The acceptance is stored before registering, so it stays even if registration fails.
        state.tosAccepted = true
        // Registration happens once: a stored user id skips the server call.
        if (state.userId != null) {
            onMain { listener.onInitialisationFinished() }
            return
        }
        val body = JSONObject().put("PackageName", ctx.packageName)
        request(
            { api.post("users", query(null, params), body).getString("UserId") },
            { userId ->
                state.userId = userId
                // The id is stored on the main thread before the listener hears of it.
                listener.onInitialisationFinished()
            },
            listener::onInitialisationError
        )
    }

    /**
     * Sends the usage-permission-accepted event to the server.
     */
    fun setUsagePermissionAccepted(ctx: Context, listener: PlaytimeInitialisationListener) {
        // Only the user id is checked. Without it, the listener gets
        // PlaytimeNotInitializedException on the main thread.
        val userId = state(ctx).userId
        if (userId == null) {
            onMain { listener.onInitialisationError(PlaytimeNotInitializedException()) }
            return
        }
        val body = JSONObject().put("Event", PlaytimeCustom.EVENT_USAGE_PERMISSION_ACCEPTED)
        request(
            { api.post("events", query(userId, null), body) },
            { listener.onInitialisationFinished() },
            listener::onInitialisationError
        )
    }

    @Throws(PlaytimeNotInitializedException::class)
    fun showUsagePermissionScreen(activity: Activity) {
        // Throws on the caller's thread, unlike the listener-based calls.
        if (state(activity).userId == null) {
            throw PlaytimeNotInitializedException()
        }
        activity.startActivity(
            Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:${activity.packageName}"))
        )
    }

    /** The layout is not used. */
    fun requestPartnerApps(
        context: Context?,
        layout: FrameLayout?,
        params: PlaytimeParams?,
        listener: PlaytimeCampaignListener
    ) {
        // installedOnly is false here, so every app the server lists is returned.
        requestCampaigns(context, params, false, listener)
    }

    fun requestPartnerApps(
        context: Context?,
        layout: FrameLayout?,
        options: PlaytimeOptions,
        listener: PlaytimeCampaignListener
    ) {
        requestPartnerApps(context, layout, options.params, listener)
    }

    /** The partner apps that are installed on this device. */
    fun requestInstalledPartnerApps(ctx: Context, params: PlaytimeParams?, listener: PlaytimeCampaignListener) {
        requestCampaigns(ctx, params, true, listener)
    }

    fun requestRewards(ctx: Context, params: PlaytimeParams?, listener: PlaytimeRewardListener) {
        // Null means the listener was already told why, so the call stops here.
        val userId = userId(ctx, listener::onTosIsNotAccepted, listener::onNotInitialized) ?: return
        request(
            { PlaytimeRewardResponse(api.get("rewards", query(userId, params))) },
            listener::onSuccess,
            listener::onError
        )
    }

    /** Pays out the available coins; the listener gets the coins after the payout. */
    fun doPayout(ctx: Context, params: PlaytimeParams?, listener: PlaytimePayoutListener) {
        val userId = userId(ctx, listener::onTosIsNotAccepted, listener::onNotInitialized) ?: return
        // A POST with an empty JSON body; the params travel in the query.
        request(
            { PlaytimeRewardResponse(api.post("payout", query(userId, params), JSONObject())) },
            listener::onSuccess,
            listener::onError
        )
    }

    /** Starts an identity check; its outcome comes to the callback. */
    fun faceVerification(activity: Activity, callback: PlaytimeCustom.FaceVerificationCallback) {
        val userId = userId(activity, callback::onTosIsNotAccepted, callback::onNotInitialized) ?: return
        // An unknown status string goes to onError instead of being dropped.
        request(
            { api.post("faceverification", query(userId, null), JSONObject()).getString("Status") },
            { status ->
                when (status) {
                    "Verified" -> callback.onSuccess()
                    "PendingReview" -> callback.onPendingReview()
                    "Cancelled" -> callback.onCancel()
                    "LivenessCheckFailed" -> callback.onLivenessCheckFailed()
                    "MaxAttemptsReached" -> callback.onMaxAttemptsReached()
                    "AlreadyVerified" -> callback.onAlreadyVerified()
                    else -> callback.onError(IllegalStateException("Unknown verification status $status"))
                }
            },
            callback::onError
        )
    }

    @Throws(PlaytimeNotInitializedException::class)
    fun faceVerificationStatus(ctx: Context, callback: PlaytimeCustom.FaceVerificationStatusCallback) {
        val userId = userId(ctx, callback::onTosIsNotAccepted, callback::onNotInitialized) ?: return
        request(
            { api.get("faceverification", query(userId, null)).getString("Status") },
            { status ->
                when (status) {
                    "NotVerified" -> callback.onNotVerified()
                    "PendingReview" -> callback.onPendingReview()
                    "Verified" -> callback.onVerified()
                    "MaxAttemptsReached" -> callback.onMaxAttemptsReached()
                    else -> callback.onError(IllegalStateException("Unknown verification status $status"))
                }
            },
            callback::onError
        )
    }

    private fun requestCampaigns(
        context: Context?,
        params: PlaytimeParams?,
        installedOnly: Boolean,
        listener: PlaytimeCampaignListener
    ) {
        // A null context falls back to the context of an earlier call. With neither, the listener
        // gets onNotInitialized.
        val ctx = context?.applicationContext ?: appContext
        if (ctx == null) {
            onMain { listener.onNotInitialized() }
            return
        }
        val userId = userId(ctx, listener::onTosIsNotAccepted, listener::onNotInitialized) ?: return
        request(
            {
                val json = api.get("partnerapps", query(userId, params))
                val array = json.getJSONArray("PartnerApps")
                // Runs on the worker thread, with one PackageManager lookup per app when
                // installedOnly is set.
                val apps = (0 until array.length())
                    .map { PlaytimePartnerApp(array.getJSONObject(it)) }
                    .filter { !installedOnly || isInstalled(ctx, it.packageName) }
                // A missing PromoEvent gives null, and a missing CoinsSum gives 0.
                val promoEvent = json.optJSONObject("PromoEvent")?.let { PlaytimePromoEvent(it) }
                PlaytimeCampaignResponse(apps, json.optInt("CoinsSum"), promoEvent)
            },
            listener::onSuccess,
            { listener.onError(PlaytimeCampaignResponseError(it)) }
        )
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * read as false.
     */
    private fun isInstalled(ctx: Context, packageName: String): Boolean =
        try {
            ctx.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    private fun state(ctx: Context): PlaytimeState {
        // Every state lookup replaces appContext with the context just given.
        appContext = ctx.applicationContext
        // A new PlaytimeState is built on every call; the values live in SharedPreferences, not in
        // the object.
        return PlaytimeState(ctx)
    }

    /**
     * The registered user id, or null after telling the listener why there is none.
     */
    private fun userId(ctx: Context, onTosIsNotAccepted: () -> Unit, onNotInitialized: () -> Unit): String? {
        val state = state(ctx)
        // The terms are checked first, so onTosIsNotAccepted wins over onNotInitialized.
        if (!state.tosAccepted) {
            onMain(onTosIsNotAccepted)
            return null
        }
        val userId = state.userId
        if (userId == null) {
            onMain(onNotInitialized)
        }
        return userId
    }

    private fun query(userId: String?, params: PlaytimeParams?): Map<String, String> {
        // LinkedHashMap keeps the params in insertion order. UserId is written last and replaces a
        // params entry with that key. Params {UserId=x, a=b} and user id u give {UserId=u, a=b}.
        val query = LinkedHashMap(params?.values.orEmpty())
        userId?.let { query["UserId"] = it }
        return query
    }

    private fun <T> request(work: () -> T, onResult: (T) -> Unit, onError: (Exception) -> Unit) {
        executor.execute {
            try {
                // Exceptions from the work go to onError. Errors such as OutOfMemoryError are not
                // caught.
                val result = work()
                // Results reach the callbacks only through the main looper.
                onMain { onResult(result) }
            } catch (e: Exception) {
                onMain { onError(e) }
            }
        }
    }

    private fun onMain(block: () -> Unit) {
        // Posting never runs the block inline, even when called on the main thread.
        Handler(Looper.getMainLooper()).post(block)
    }
}
