/*
 * Narrows a list of package names to those for which the usage-stats service returns any record in
 * the last 240 days.
 */
package com.fentavio.appsprize.data.managers.appstats

import android.app.usage.UsageStatsManager
import android.content.Context

class RecentUsageFilter(
    private val context: Context
) {

    private val usageStatsManager: UsageStatsManager by lazy {
        context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    }

    /**
     * The window is 240 × 86,400,000 ms, about 20.7 billion ms, so the arithmetic has to be done
     * in Long.
     */
    fun filterRecentlyUsed(packageNames: ArrayList<String>): ArrayList<String> {
        // Look back over the last 240 days
        val startTime = System.currentTimeMillis() - 240L * 86_400_000L
        val endTime = System.currentTimeMillis()

        // Any record counts here, even one with zero foreground time.
        val recentlyUsed = usageStatsManager
            .queryUsageStats(
                UsageStatsManager.INTERVAL_YEARLY,
                startTime,
                endTime
            )
            .map { it.packageName }
            .toSet()

        // Input order and duplicates are kept.
        return packageNames
            .filterTo(ArrayList()) { it in recentlyUsed }
    }
}
