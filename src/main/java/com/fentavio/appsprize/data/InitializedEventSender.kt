package com.fentavio.appsprize.data

import android.app.usage.UsageStatsManager
import com.fentavio.appsprize.data.entity.HistoricData
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.managers.appstats.AppUsageReader
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent

internal class InitializedEventSender(
    private val core: AppsPrizeCore,
    private val ids: List<Int>,
) {
    /**
     * Reports initialization together with campaign ids and recent app usage history.
     */
    suspend fun send() {
        core.eventManager?.trackEvent(
            event = AnalyticsEvent.Initialized,
            properties = TrackProperties(
                campaignIds = ids,
                // App usage over the last 7 and the last 20 days
                historicData = with(AppUsageReader(core.context)) {
                    // One shared end time keeps both windows aligned; 7 days is 604,800,000 ms and
                    // 20 days is 1,728,000,000 ms.
                    val endTime = System.currentTimeMillis()
                    // Weekly buckets for the 7-day window, monthly buckets for the 20-day one.
                    HistoricData(
                        queryAppUsage(
                            UsageStatsManager.INTERVAL_WEEKLY,
                            endTime - 1000L * 60 * 60 * 24 * 7,
                            endTime
                        ),
                        queryAppUsage(
                            UsageStatsManager.INTERVAL_MONTHLY,
                            endTime - 1000L * 60 * 60 * 24 * 20,
                            endTime
                        ),
                    )
                }
            ),
            null
        )
    }
}
