package com.fentavio.appsprize.data.managers.appstats

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context

internal class StatsWriter(
    private val context: Context
) {

    private val usageStatsManager: UsageStatsManager by lazy {
        context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    }

    /**
     * Milliseconds the package has spent in the foreground since [begin], summed from its resume
     * and pause events; a resume with no pause yet counts until now.
     */
    fun foregroundTime(packageName: String, begin: Long): Long {
        val end = System.currentTimeMillis()
        val events = usageStatsManager.queryEvents(begin, end)
        // One Event object is reused and overwritten by each getNextEvent call.
        val event = UsageEvents.Event()
        var total = 0L
        var resumedAt: Long? = null
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            if (event.packageName != packageName) continue
            when (event.eventType) {
                // A repeated resume keeps the earliest start, so overlapping activities are not
                // counted twice.
                UsageEvents.Event.ACTIVITY_RESUMED -> resumedAt = resumedAt ?: event.timeStamp
                UsageEvents.Event.ACTIVITY_PAUSED -> {
                    resumedAt?.let { total += event.timeStamp - it }
                    resumedAt = null
                }
            }
        }
        // Example: resume at 1000, pause at 4000, resume at 9000 and end at 10000 give 3000 + 1000
        // = 4000 ms.
        return total + (resumedAt?.let { end - it } ?: 0L)
    }
}
