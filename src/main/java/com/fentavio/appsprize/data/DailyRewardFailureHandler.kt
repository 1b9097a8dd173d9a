package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.RewardRules
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.util.MessageLog

internal class DailyRewardFailureHandler(
    private val core: AppsPrizeCore,
    private val callback: (RewardRules?) -> Unit,
) : (String?) -> Unit {
    /**
     * Logs, reports the failure when an event manager exists, then passes null so the caller can
     * continue.
     */
    override fun invoke(error: String?) {
        MessageLog.logError("track app daily rewards failed: $error")
        core.eventManager?.trackEvent(
            AnalyticsEvent.DailyRewardRequestFailed,
            properties = TrackProperties(errorMessage = error),
            null
        )
        // Null signals failure to the callback, distinct from an empty rules result.
        callback(null)
    }
}
