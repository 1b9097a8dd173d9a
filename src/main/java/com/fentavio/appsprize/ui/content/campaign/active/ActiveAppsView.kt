/*
 * Renders the active apps list: a title row with optional Time and Task filter chips, then either
 * a lazy list of campaign rows or a centered empty message. The offerwall type from
 * LocalDisplayState decides which filters exist. A saveable list of selected filter types decides
 * which campaigns are shown, and each change to it is reported through the tracking view model.
 * Each row gets handlers that send an analytics event and then forward to onItemClick or
 * onPlayButtonClick, and items with a second-chance group also go to a notification bar.
 */
package com.fentavio.appsprize.ui.content.campaign.active

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.CampaignType
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.components.CampaignFilter
import com.fentavio.appsprize.ui.components.CampaignLazyColumn
import com.fentavio.appsprize.ui.components.FilterViewContainer
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.textStyle
import com.fentavio.appsprize.ui.viewmodels.LocalDisplayState
import com.fentavio.appsprize.ui.viewmodels.LocalTrackingViewModel

@Composable
internal fun ActiveAppsView(
    style: AppsPrizeStyleConfig,
    data: List<CampaignItem>,
    onItemClick: (CampaignItem) -> Unit,
    onPlayButtonClick: (CampaignItem) -> Unit
) {
    val viewModel = LocalTrackingViewModel.current
    val displayState = LocalDisplayState.current

    val timeFilter = CampaignFilter(
        CampaignFilter.CampaignFilterType.Time,
        localizedString(AppTextKey.apt_campaign_filter_time),
        false
    )
    val taskFilter = CampaignFilter(
        CampaignFilter.CampaignFilterType.Task,
        localizedString(AppTextKey.apt_campaign_filter_task),
        false
    )

    // For example, hasTime true and hasTask false gives a single Time filter, which never appears
    // as a chip because the row needs more than one filter.
    val filters = listOfNotNull(
        timeFilter.takeIf { displayState.offerwallType.hasTime },
        taskFilter.takeIf { displayState.offerwallType.hasTask }
    )

    // Every offered filter type starts selected, so by default all Time and Task campaigns are
    // listed; the saved list is rebuilt from scratch whenever the filters key changes.
    val filterState = rememberSaveable(filters) {
        mutableStateOf(
            filters.map { it.type }
        )
    }

    // Each selected filter type is mapped to its CampaignType and only matching items are kept,
    // recomputed when data or the selection changes. Deselecting Task leaves [Time], so only Time
    // campaigns remain; with nothing selected, or no filters offered, the list is empty even when
    // data is not.
    val filteredData = remember(data, filterState.value) {
        val types = filterState.value.map {
            when (it) {
                CampaignFilter.CampaignFilterType.Time -> CampaignType.Time
                CampaignFilter.CampaignFilterType.Task -> CampaignType.Task
            }
        }
        data.filter { it.type in types }
    }

    // null when no item belongs to a second-chance group
    val secondChanceItems = remember(data) {
        // This is built from the full data, not filteredData, so the second-chance bar does not
        // depend on the selected filters.
        data.filter {
            it.blockSecondChanceGroup != null
        }.takeIf {
            it.isNotEmpty()
        }
    }

    // This runs on first composition and again on each selection change, sending the labels of the
    // selected types.
    LaunchedEffect(filterState.value) {
        viewModel.sendEvent(
            AnalyticsEvent.YourAppsFilterApplied,
            TrackProperties(mainCategory = filterState.value.map { it.label })
        )
    }

    Column(
        modifier = Modifier
            .padding(start = 20.dp, top = 20.dp, end = 20.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {
        Column(
            modifier = Modifier.animateContentSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // A title set in the style config overrides the localized default.
                val title = style.appsTitleText ?: localizedString(AppTextKey.apt_nav_apps)
                Text(
                    text = title,
                    modifier = Modifier.padding(
                        vertical = 4.dp
                    ),
                    color = Color(style.primaryColor),
                    fontSize = 20.dpTextUnit,
                    style = textStyle(
                        typeface = style.typeface,
                        weight = FontWeight.Bold
                    )

                )
                if (filters.count() > 1) {
                    FilterViewContainer(
                        style,
                        filters,
                        filterState.value,
                        {
                            // Toggling assigns a new list to the state, which refreshes
                            // filteredData and restarts the analytics effect.
                            filterState.value += it.type
                        },
                        {
                            filterState.value -= it.type
                        }
                    )
                }
            }
        }
        // This check uses the unfiltered data, so when the filters hide every item an empty list
        // is shown instead of the empty message.
        if (data.isNotEmpty()) {
            // Taps on details and on the container both end in onItemClick but report different
            // analytics events, while the play button goes to onPlayButtonClick.
            CampaignLazyColumn(
                filteredData,
                { _, app ->
                    ActiveAppItemView(
                        style, app,
                        CampaignDetailsClickHandler(viewModel, onItemClick),
                        CampaignContainerClickHandler(
                            viewModel,
                            onItemClick
                        ),
                        CampaignPlayNowClickHandler(
                            viewModel,
                            onPlayButtonClick
                        ),
                    )
                },
                {
                    // When no item has a second-chance group, this slot composes nothing.
                    secondChanceItems?.let {
                        SecondChanceNotificationBar(
                            style,
                            it,
                            SecondChanceClickHandler(viewModel, onItemClick)
                        )
                    }
                },
                listFooterSpacer
            )
        } else {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = localizedString(AppTextKey.apt_apps_empty_desc),
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(style.primaryColor),
                    fontSize = 13.dpTextUnit,
                    textAlign = TextAlign.Center,
                    style = defaultTextStyle(style.typeface)
                )
            }
        }
    }
}

// Trailing spacer item of the campaign list.
val listFooterSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(48.dp))
}
