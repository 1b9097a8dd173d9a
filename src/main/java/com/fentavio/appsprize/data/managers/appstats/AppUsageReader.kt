/*
 * Reads usage-stats records for a time window, filters them, groups them by package name and sums
 * the foreground time of each package into AppStatsEntry values.
 */
package com.fentavio.appsprize.data.managers.appstats

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import com.fentavio.appsprize.data.entity.AppStatsEntry

internal class AppUsageReader(
    private val context: Context
) {

    private val usageStatsManager: UsageStatsManager by lazy {
        context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    }

    fun queryAppUsage(interval: Int, begin: Long, end: Long): ArrayList<AppStatsEntry> {
        return usageStatsManager
            .queryUsageStats(interval, begin, end)
            .filter {
                // Matching is by substring anywhere in the name, so a package like
                // com.android.chrome is dropped too, and so is any record with zero foreground
                // time.
                it.totalTimeInForeground > 0
                        && !it.packageName.contains("com.android")
                        && !it.packageName.contains("com.google")
                        && !it.packageName.contains("com.samsung")
            }
            .groupBy { it.packageName }
            .map {
                val pkg = it.value.firstOrNull() ?: return@map null
                // Several records of one package, such as buckets of 1000 ms and 500 ms, merge
                // into a single entry of 1500 ms.
                AppStatsEntry(
                    appName = pkg.packageName,
                    foregroundTime = it.value.sumOf { stats ->
                        stats.totalTimeInForeground
                    }
                )
            }
            .filterNotNull()
            .let { ArrayList(it) }
    }
}
