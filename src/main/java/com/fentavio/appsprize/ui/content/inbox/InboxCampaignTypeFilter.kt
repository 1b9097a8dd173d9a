package com.fentavio.appsprize.ui.content.inbox

import androidx.annotation.DrawableRes

/**
 * One entry of the inbox campaign-type picker: the type it selects, its localized label and the
 * icon shown beside it.
 */
internal data class InboxCampaignTypeFilter(
    val type: FilterType,
    val text: String,
    @DrawableRes val icon: Int,
) {
    /**
     * label is the value sent with the filter event, in the form the campaign filters use.
     */
    internal enum class FilterType(val label: String) {
        /**
         * All is declared first, so it has ordinal 0 and comes first in entries.
         */
        All("ALL"),
        Time("TIME"),
        Task("TASK"),
    }
}
