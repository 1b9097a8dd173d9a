/*
 * Handles a failed tracked-tasks request: logs it, reports TaskRewardRequestFailed when an event
 * manager exists, then calls RewardsListHandler with null, which resumes its waiter with null.
 */
package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.util.MessageLog

internal class TrackedTasksFailureHandler(
    private val owner: AppsPrizeCore,
    private val callback: RewardsListHandler): (String?) -> Unit {
    override fun invoke(error: String?) {
        MessageLog.logError("retrieve tracked tasks failed: $error")
        owner.eventManager?.trackEvent(
            event = AnalyticsEvent.TaskRewardRequestFailed,
            properties = TrackProperties(errorMessage = error), null)
        callback(null)
    }
}
