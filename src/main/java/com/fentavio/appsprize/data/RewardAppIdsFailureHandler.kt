/*
 * Handles a failed reward-app-ids request by logging the error, reporting
 * RewardAppIdsRequestFailed to analytics when an event manager exists, and calling the install-ids
 * action with null.
 */
package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.util.MessageLog

internal class RewardAppIdsFailureHandler(
    private val owner: AppsPrizeCore,
    private val callback: SendInstallIdsAction
): (String?) -> Unit {
    override fun invoke(error: String?) {
        MessageLog.logError("retrieve reward app ids failed: $error")
        // The error may be null and is passed on unchanged as the message.
        owner.eventManager?.trackEvent(
            event = AnalyticsEvent.RewardAppIdsRequestFailed,
            properties = TrackProperties(errorMessage = error), null)
        callback.invoke(null)
    }
}
