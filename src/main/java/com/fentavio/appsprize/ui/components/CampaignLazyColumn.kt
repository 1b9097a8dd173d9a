/*
 * Lays out campaigns in a lazy list with optional header and footer rows and, when a callback is
 * given, reports the campaigns on screen each time scrolling settles. The list state is shared:
 * the LazyColumn writes its layout into it, and the effect reads the visible rows back from it.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.data.entity.ui.CampaignItem

/**
 * Renders [data] as a vertical [androidx.compose.foundation.lazy.LazyColumn], optionally
 * framed by [header] and [footer] items.
 *
 * Whenever scrolling stops, the campaigns currently visible in the list are
 * reported to [onVisibleCampaignsChanged], if one is given.
 */
@Composable
internal fun CampaignLazyColumn(
    data: List<CampaignItem>,
    itemContent: @Composable LazyItemScope.(index: Int, campaign: CampaignItem) -> Unit,
    header: (@Composable LazyItemScope.() -> Unit)? = null,
    footer: (@Composable LazyItemScope.() -> Unit)? = null,
    onVisibleCampaignsChanged: ((List<CampaignItem>) -> Unit)? = null,
) {
    val lazyListState = rememberLazyListState()
    // Keyed on data too, so a new list restarts the collector and the index mapping below uses the
    // current items.
    LaunchedEffect(lazyListState, data) {
        if (onVisibleCampaignsChanged == null) return@LaunchedEffect
        // snapshotFlow emits the current value first and then only changes, so one report also
        // happens at start, before any scroll.
        snapshotFlow { lazyListState.isScrollInProgress }.collect { isScrolling ->
            if (!isScrolling) {
                // The header takes the first list index, so campaign indices shift by one when present.
                val headerOffset = if (header != null) 1 else 0
                // With a header, visible indices 0..3 give the header row (skipped by key), then
                // data[0], data[1] and data[2]; getOrNull drops any index outside data.
                val visibleCampaigns = lazyListState.layoutInfo.visibleItemsInfo
                    .mapNotNull { item ->
                        when (item.key) {
                            "header", "footer" -> null
                            else -> data.getOrNull(item.index - headerOffset)
                        }
                    }
                onVisibleCampaignsChanged(visibleCampaigns)
            }
        }
    }

    LazyColumn(
        state = lazyListState,
        contentPadding = PaddingValues(vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        if (header != null) {
            // The fixed key lets the visibility mapping tell this row apart from campaign rows.
            item(key = "header") { header() }
        }

        itemsIndexed(data) { index, campaign ->
            itemContent(index, campaign)
        }

        if (footer != null) {
            item(key = "footer") { footer() }
        }
    }
}
