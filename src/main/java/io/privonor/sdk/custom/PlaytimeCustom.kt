/*
 * Serves as a static entry point that Java can also call through @JvmStatic, and forwards every
 * call to one shared PlaytimeFacade. Each shorter overload fills in a default for params and calls
 * the full overload. Most pass null, while doPayout passes PlaytimeParams.EMPTY. Results come back
 * through the listener or callback passed in, including the two face verification interfaces
 * declared here. Integer EVENT_ codes sit alongside them.
 */
package io.privonor.sdk.custom

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.PlaytimeParams
import io.privonor.sdk.internal.PlaytimeFacade

@Suppress("TooManyFunctions", "unused")
object PlaytimeCustom {

    /**
     * A single instance serves every method here for as long as this object lives.
     */
    private val delegate = PlaytimeFacade()

    @JvmStatic
    fun setTosAccepted(context: Context, listener: PlaytimeInitialisationListener) =
        setTosAccepted(context, null, listener)

    @JvmStatic
    fun setTosAccepted(
        ctx: Context,
        params: PlaytimeParams?,
        listener: PlaytimeInitialisationListener
    ) {
        delegate.setTosAccepted(ctx, params, listener)
    }

    @JvmStatic
    fun doPayout(context: Context, listener: PlaytimePayoutListener) =
        doPayout(context, PlaytimeParams.EMPTY, listener)

    @JvmStatic
    fun doPayout(ctx: Context, params: PlaytimeParams?, listener: PlaytimePayoutListener) {
        delegate.doPayout(ctx, params, listener)
    }

    @JvmStatic
    fun requestInstalledPartnerApps(context: Context, listener: PlaytimeCampaignListener) =
        requestInstalledPartnerApps(context, null, listener)

    @JvmStatic
    fun requestInstalledPartnerApps(
        ctx: Context,
        params: PlaytimeParams?,
        listener: PlaytimeCampaignListener
    ) {
        delegate.requestInstalledPartnerApps(ctx, params, listener)
    }

    @JvmStatic
    fun requestPartnerApps(
        context: Context,
        layout: FrameLayout?,
        listener: PlaytimeCampaignListener
    ) = requestPartnerApps(context, layout, null as PlaytimeParams?, listener)

    @JvmStatic
    fun requestPartnerApps(
        context: Context?,
        layout: FrameLayout?,
        params: PlaytimeParams?,
        listener: PlaytimeCampaignListener
    ) {
        delegate.requestPartnerApps(context, layout, params, listener)
    }

    /**
     * This variant takes non-null PlaytimeOptions in place of params, and no shorter overload
     * leads to it.
     */
    @JvmStatic
    fun requestPartnerApps(
        context: Context?,
        layout: FrameLayout?,
        options: PlaytimeOptions,
        listener: PlaytimeCampaignListener
    ) = delegate.requestPartnerApps(context, layout, options, listener)

    @JvmStatic
    fun requestRewards(context: Context, listener: PlaytimeRewardListener) =
        requestRewards(context, null, listener)

    @JvmStatic
    fun requestRewards(
        ctx: Context,
        params: PlaytimeParams?,
        listener: PlaytimeRewardListener
    ) {
        delegate.requestRewards(ctx, params, listener)
    }

    @JvmStatic
    fun setUsagePermissionAccepted(
        ctx: Context,
        listener: PlaytimeInitialisationListener
    ) {
        delegate.setUsagePermissionAccepted(ctx, listener)
    }

    /**
     * The facade's result is returned, and the declared PlaytimeNotInitializedException must be
     * handled by Java callers.
     */
    @JvmStatic
    @Throws(PlaytimeNotInitializedException::class)
    fun showUsagePermissionScreen(
        activity: Activity
    ) = delegate.showUsagePermissionScreen(activity)

    @JvmStatic
    fun faceVerification(
        activity: Activity,
        callback: FaceVerificationCallback
    ) {
        delegate.faceVerification(activity, callback)
    }

    /**
     * Besides the onNotInitialized callback, this method is declared to throw
     * PlaytimeNotInitializedException, so Java callers must catch it.
     */
    @Throws(PlaytimeNotInitializedException::class)
    @JvmStatic
    fun faceVerificationStatus(
        ctx: Context,
        callback: FaceVerificationStatusCallback
    ) {
        delegate.faceVerificationStatus(ctx, callback)
    }

    /**
     * The codes are not contiguous, because 6 and 11 are absent from this list.
     */
    const val EVENT_AGB_SHOWN = 1
    const val EVENT_AGB_ACCEPTED = 2
    const val EVENT_AGB_DECLINED = 3
    const val EVENT_USAGE_PERMISSION_ACCEPTED = 4
    const val EVENT_USAGE_PERMISSION_DENIED = 5
    const val EVENT_VIDEO_PLAY = 7
    const val EVENT_VIDEO_PAUSE = 8
    const val EVENT_VIDEO_ENDED = 9
    const val EVENT_CAMPAIGNS_SHOWN = 10
    const val EVENT_APP_OPEN = 12
    const val EVENT_FIRST_IMPRESSION = 13

    @SuppressWarnings("unused")
    interface FaceVerificationCallback {
        fun onSuccess()
        fun onTosIsNotAccepted()
        fun onPendingReview()
        fun onCancel()
        fun onLivenessCheckFailed()
        fun onMaxAttemptsReached()
        fun onAlreadyVerified()
        fun onError(exception: Exception)
        fun onNotInitialized()
    }

    @SuppressWarnings("unused")
    interface FaceVerificationStatusCallback {
        fun onNotVerified()
        fun onTosIsNotAccepted()

        fun onPendingReview()
        fun onVerified()
        fun onMaxAttemptsReached()
        fun onError(exception: Exception)
        fun onNotInitialized()
    }
}
