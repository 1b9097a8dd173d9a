/*
 * Sorts campaigns in a chosen order while keeping pinned campaigns ahead of the rest. Each
 * CampaignSort splits the list into pinned and unpinned parts, sorts both by the same key and
 * concatenates them, so the sort type only decides the key and its direction.
 */
package com.fentavio.appsprize.ui.components

import com.fentavio.appsprize.data.entity.ui.CampaignItem

internal data class CampaignOrder(val type: CampaignSort, val text: String) {
    enum class CampaignSort(val apiValue: String) {
        HighestPrice("HIGHEST_PRICE"),
        LowestPrice("LOWEST_PRICE"),
        Newest("NEWEST"),
        Oldest("OLDEST"),;

        fun sortCampaigns(campaigns: List<CampaignItem>): List<CampaignItem> {
            // Kotlin's sortedBy is stable, so campaigns with equal keys keep their input order
            // within each part.
            val (pinned, others) = campaigns.partition { it.pinned }
            return when (this) {
                HighestPrice -> {
                    pinned.sortedByDescending { it.totalProgress.complete } +
                            others.sortedByDescending { it.totalProgress.complete }
                }

                LowestPrice -> {
                    pinned.sortedBy { it.totalProgress.complete } +
                            others.sortedBy { it.totalProgress.complete }
                }

                // A larger id is treated as newer: ids 3, 7, 5 come out as 7, 5, 3.
                Newest -> {
                    pinned.sortedByDescending { it.id } +
                            others.sortedByDescending { it.id }
                }

                Oldest -> {
                    pinned.sortedBy { it.id } +
                            others.sortedBy { it.id }
                }
            }
        }
    }
}
