/*
 * Handles a failed user request by logging, reporting UserRequestFailed to analytics and calling
 * the user-info callback with null.
 */
package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.util.MessageLog

internal class UserFailureHandler(
    private val owner: AppsPrizeCore,
    private val callback: UserInfoFetchHandler): (String?) -> Unit {
    override fun invoke(errorData: String?) {
        // A null error logs a fixed fallback message, but analytics still gets the raw null.
        val errorMessage = errorData ?: "User initialize failed"
        MessageLog.logError(errorMessage)
        owner.eventManager?.trackEvent(event = AnalyticsEvent.UserRequestFailed, properties = TrackProperties(errorMessage = errorData), null)
        callback(null)
    }
}
