/*
 * Renders the inbox screen from a nullable inbox state and narrows its notifications by two
 * separate choices: a campaign type picked in a top-bar dialog and a read or second-chance chip.
 * InboxView keeps both choices as saveable state. InboxTopBar and the chip container only report a
 * new choice through callbacks, and those callbacks write that state. A change to the data or to
 * either choice recomputes the visible list. A change to either choice sends one analytics event.
 */
package com.fentavio.appsprize.ui.content.inbox

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.AppsPrizeOfferwallType
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignType
import com.fentavio.appsprize.data.entity.ui.InboxItem
import com.fentavio.appsprize.data.entity.ui.NotificationItem
import com.fentavio.appsprize.data.entity.ui.NotificationType
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.components.InboxFilter
import com.fentavio.appsprize.ui.components.InboxFilterViewContainer
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.textStyle
import com.fentavio.appsprize.ui.viewmodels.LocalDisplayState
import com.fentavio.appsprize.ui.viewmodels.LocalTrackingViewModel

import androidx.compose.runtime.LaunchedEffect

/**
 * Owns both filter selections and derives from them the list handed to NotificationsLazyView, the
 * chip labels and the tracking event.
 */
@Composable
internal fun InboxView(
    style: AppsPrizeStyleConfig,
    dataState: State<InboxItem?>,
    onItemClick: (notification: NotificationItem) -> Unit
) {
    val trackingViewModel = LocalTrackingViewModel.current
    val optionItems = LocalDisplayState.current
    // The chip selection starts at All and is saved, so it survives state restoration.
    val inboxFilterState = rememberSaveable { mutableStateOf(InboxFilter.InboxFilterType.All) }
    // Keyed on the display state, so a different display state reseeds the starting campaign type.
    // ONLY_TIME gives Time, ONLY_TASK gives Task and ALL gives All.
    val campaignTypeState = rememberSaveable(optionItems) {
        mutableStateOf(
            when (optionItems.offerwallType) {
                AppsPrizeOfferwallType.ALL -> InboxCampaignTypeFilter.FilterType.All
                AppsPrizeOfferwallType.ONLY_TIME -> InboxCampaignTypeFilter.FilterType.Time
                AppsPrizeOfferwallType.ONLY_TASK -> InboxCampaignTypeFilter.FilterType.Task
            }
        )
    }
    // Filtered by campaign type first, then by the read / second-chance filter
    val inbox = remember(dataState.value, campaignTypeState.value, inboxFilterState.value) {
        // The elvis turns a null inbox, or a null list inside it, into an empty list, so the
        // second stage never sees null. For example, five items with three of type Time, one of
        // them unread, filtered by Time and then Unread leave exactly one item.
        derivedStateOf {
            val byCampaignType = when (campaignTypeState.value) {
                InboxCampaignTypeFilter.FilterType.All -> dataState.value?.inbox
                InboxCampaignTypeFilter.FilterType.Time -> dataState.value?.inbox?.filter { it.campaignType == CampaignType.Time }
                InboxCampaignTypeFilter.FilterType.Task -> dataState.value?.inbox?.filter { it.campaignType == CampaignType.Task }
            } ?: listOf()

            when (inboxFilterState.value) {
                InboxFilter.InboxFilterType.All -> {
                    byCampaignType
                }
                InboxFilter.InboxFilterType.Unread -> {
                    byCampaignType.filter { !it.hasRead }
                }
                InboxFilter.InboxFilterType.SecondChance -> {
                    byCampaignType.filter { it.notificationType == NotificationType.SecondChance }
                }
            }
        }
    }
    // The counters are built from the whole data, not from the filtered list. Their numbers
    // therefore stay the same when the campaign type or the chip changes, and are recomputed only
    // when dataState.value changes.
    val unreadState = remember(dataState.value) {
        derivedStateOf(UnreadCounter(dataState.value))
    }
    val secondChanceState = remember(dataState.value) {
        derivedStateOf(SecondChanceCounter(dataState.value))
    }

    // The Unread and Second Chance labels take their current count as a format argument, so the
    // count appears in the chip text.
    val allText = localizedString(AppTextKey.apt_inbox_filter_all)
    val unreadText =
        localizedString(AppTextKey.apt_inbox_filter_unread, unreadState.value)
    val secondChanceText =
        localizedString(AppTextKey.apt_inbox_filter_second_chance, secondChanceState.value)
    // Keyed on the counts and the labels, so the chips follow a localization that arrives later.
    val filters = remember(unreadState.value, secondChanceState.value, allText, unreadText, secondChanceText) {
        // listOfNotNull drops the second-chance chip when its count is zero. All and Unread are
        // always present, so the row has two or three chips.
        listOfNotNull(
            InboxFilter(
                InboxFilter.InboxFilterType.All,
                allText,
            ),
            InboxFilter(
                InboxFilter.InboxFilterType.Unread,
                unreadText,
            ),
            if (secondChanceState.value > 0)
                InboxFilter(
                    InboxFilter.InboxFilterType.SecondChance,
                    secondChanceText,
                ) else null,
        )
    }

    // Runs on first composition and again whenever either selection changes, so opening the screen
    // also sends one event with the starting values. The campaign label goes in as a one-element
    // main category, and the chip's API value goes in as the sub category.
    LaunchedEffect(campaignTypeState.value, inboxFilterState.value) {
        trackingViewModel.sendEvent(
            AnalyticsEvent.InboxFilterApplied,
            TrackProperties(
                mainCategory = listOf(campaignTypeState.value.label),
                subCategory = inboxFilterState.value.apiValue,
            )
        )
    }

    Column(
        modifier = Modifier
            .padding(start = 20.dp, end = 20.dp, top = 20.dp, bottom = 0.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
    ) {
        // The campaign-type picker appears only for the ALL offerwall type, because the other two
        // types fix a single campaign type. A pick writes the campaign state, which re-keys the
        // filtered list and restarts the tracking effect.
        InboxTopBar(style, campaignTypeState.value, optionItems.offerwallType == AppsPrizeOfferwallType.ALL) {
            campaignTypeState.value = it
        }
        Spacer(modifier = Modifier.height(12.dp))
        InboxFilterViewContainer(
            style,
            filters,
            inboxFilterState.value,
            {
                // Only the chip type is stored. The label text lives in the filters list.
                inboxFilterState.value = it.type
            },
            Alignment.CenterStart
        )
        // Reading inbox.value here subscribes this composition to the derived list, so filter or
        // data changes redraw the notifications.
        NotificationsLazyView(
            style,
            inbox.value,
            onItemClick,
        )
    }
}

/**
 * Draws the inbox title and, when showFilter is true, the selected campaign label and a filter
 * icon that opens the selection dialog.
 */
@Composable
internal fun InboxTopBar(
    style: AppsPrizeStyleConfig,
    selected: InboxCampaignTypeFilter.FilterType,
    showFilter: Boolean,
    onSelect: (InboxCampaignTypeFilter.FilterType) -> Unit,
) {
    // Dialog visibility is held with remember, not rememberSaveable, so it is not kept across
    // state restoration.
    val dialogState = remember { mutableStateOf(false) }
    // Rebuilt on each composition. The order All, Time, Task is the order handed to the dialog.
    val filters = listOf(
        InboxCampaignTypeFilter(
            InboxCampaignTypeFilter.FilterType.All,
            localizedString(AppTextKey.apt_inbox_filter_all),
            R.drawable.apt_icon_appsprize,
        ),
        InboxCampaignTypeFilter(
            InboxCampaignTypeFilter.FilterType.Time,
            localizedString(AppTextKey.apt_campaign_filter_time),
            R.drawable.apt_icon_time,
        ),
        InboxCampaignTypeFilter(
            InboxCampaignTypeFilter.FilterType.Task,
            localizedString(AppTextKey.apt_campaign_filter_task),
            R.drawable.apt_icon_task,
        )
    )

    // When the dialog closes, the choice is passed to onSelect first and the dialog is hidden
    // afterwards.
    if (dialogState.value) {
        InboxFilterDialog(
            style,
            filters,
            selected = selected,
            onCloseDialog = {
                onSelect(it)
                dialogState.value = false
            }
        )
    }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                modifier = Modifier.padding(vertical = 4.dp),
                text = localizedString(AppTextKey.apt_nav_inbox),
                color = Color(style.primaryColor),
                style = textStyle(style.typeface, FontWeight.Bold),
                fontSize = 20.dpTextUnit,
            )
            if (showFilter) {
                // A null indication gives the label and icon no ripple. The interaction source is
                // remembered so it stays the same across recompositions.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                dialogState.value = true
                            }
                        ),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // The when expressions in InboxView cover All, Time and Task with no else
                    // branch, so the filters list holds every type and this lookup finds the
                    // selected one.
                    Text(
                        modifier = Modifier.padding(vertical = 4.dp),
                        text = filters.find {
                            it.type == selected
                        }?.text ?: "",
                        color = Color(style.highlightColor),
                        style = textStyle(style.typeface, FontWeight.Bold),
                        fontSize = 13.dpTextUnit,
                    )
                    Icon(
                        modifier = Modifier.size(20.dp),
                        painter = painterResource(R.drawable.apt_icon_filter),
                        contentDescription = null,
                        tint = Color(style.highlightColor),
                    )
                }
            }
        }
    }
}
