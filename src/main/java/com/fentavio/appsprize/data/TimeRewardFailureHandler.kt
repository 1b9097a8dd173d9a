package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.CampaignProgress
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.util.MessageLog

internal class TimeRewardFailureHandler(
    private val core: AppsPrizeCore,
    private val callback: (List<CampaignProgress>?) -> Unit,
) : (String?) -> Unit {
    /**
     * Logs, reports the failure if possible, then passes null so the caller still gets an answer.
     */
    override fun invoke(error: String?) {
        MessageLog.logError("track app rewards failed: $error")
        core.eventManager?.trackEvent(
            AnalyticsEvent.TimeRewardRequestFailed,
            properties = TrackProperties(errorMessage = error),
            null
        )
        // Null means the request failed, unlike an empty progress list.
        callback(null)
    }
}
