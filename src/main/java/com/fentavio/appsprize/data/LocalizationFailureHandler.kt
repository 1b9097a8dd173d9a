/*
 * Failure callback for a localization request that is suspended on a BalanceInfo continuation. It
 * logs the message and tracks a LocalizationRequestFailed event when an event manager exists. It
 * then resumes the caller with null, so the suspended call returns no result instead of waiting
 * forever.
 */
package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.BalanceInfo
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.util.MessageLog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LocalizationFailureHandler(
    private val manager: AppsPrizeCore,
    private val continuation: Continuation<BalanceInfo?>
) : (String?) -> Unit{
    override fun invoke(msg: String?) {
        MessageLog.logError("retrieve localization failed: $msg")
        manager.eventManager?.trackEvent(
            AnalyticsEvent.LocalizationRequestFailed,
            TrackProperties(errorMessage = msg),
            null
        )
        continuation.resume(null)
    }
}
