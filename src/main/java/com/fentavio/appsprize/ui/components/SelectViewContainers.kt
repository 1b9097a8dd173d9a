/*
 * Draws rows of pill-shaped toggle buttons for choosing a campaign sort order, an inbox filter or
 * a set of campaign filters, and reports taps through callbacks. Each container puts its buttons
 * in a horizontally scrollable full-width box and marks a button as selected by comparing the
 * item's type with the current selection it is given. The containers only report taps, so the
 * caller must pass the new selection back in to change what is highlighted. Sort and campaign
 * filters use SelectButton, while inbox filters use InboxSelectButton, which lets the caller
 * choose the selected colours.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.ui.components.CampaignFilter.CampaignFilterType
import com.fentavio.appsprize.ui.components.CampaignOrder.CampaignSort
import com.fentavio.appsprize.ui.components.InboxFilter.InboxFilterType

/**
 * Single-choice sort picker with the buttons aligned to the end of the row; an item is highlighted
 * when its type equals selected, so at most one button is lit unless several items share a type.
 */
@Composable
internal fun OrderViewContainer(
    style: AppsPrizeStyleConfig,
    items: List<CampaignOrder>,
    selected: CampaignSort,
    onSelect: (CampaignOrder)->Unit) {
    // The scroll wraps the row, so buttons that are wider than the screen can be scrolled sideways
    // instead of being cut off.
    Box(modifier = Modifier
        .fillMaxWidth()
        .horizontalScroll(state = rememberScrollState())) {
        Row(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top) {
            items.forEach { item ->
                val isSelected = item.type == selected
                SelectButton(
                    style = style,
                    text = item.text,
                    selected = isSelected,
                    locked = false) {
                    // This also fires when the tapped option is already selected, so onSelect must
                    // cope with being given the current choice again.
                    onSelect(item)
                }
            }
        }
    }
}

/**
 * Single-choice inbox filter; alignment lets callers place the buttons somewhere other than the
 * default end of the row.
 */
@Composable
internal fun InboxFilterViewContainer(
    style: AppsPrizeStyleConfig,
    items: List<InboxFilter>,
    selected: InboxFilterType,
    onSelect: (InboxFilter)->Unit,
    alignment: Alignment = Alignment.CenterEnd) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .horizontalScroll(state = rememberScrollState())) {
        Row(
            modifier = Modifier
                .wrapContentSize()
                .align(alignment),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top) {
            items.forEach { item ->
                val isSelected = item.type == selected
                InboxSelectButton(
                    style = style,
                    text = item.text,
                    selected = isSelected,
                    selectedTextColor = Color(style.secondaryColor),
                    selectedBackgroundColor = if (item.type == InboxFilterType.SecondChance) Color(style.secondChanceHighlightColor) else Color(style.primaryColor),
                    selectedBorderColor = if (item.type == InboxFilterType.SecondChance) Color.Transparent else Color(style.primaryColor)) {
                    // Tapping the filter that is already active does nothing, so a selection can
                    // be changed but not cleared here.
                    if (!isSelected) {
                        onSelect(item)
                    }
                }
            }
        }
    }
}

/**
 * Multi-choice campaign filter: selected is a list of types, and each tap either adds or removes
 * the tapped item.
 */
@Composable
internal fun FilterViewContainer(
    style: AppsPrizeStyleConfig,
    items: List<CampaignFilter>,
    selected: List<CampaignFilterType>,
    onSelect: (CampaignFilter)->Unit,
    onDeselect: ((CampaignFilter)->Unit)? = null,
    alignment: Alignment = Alignment.CenterEnd) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .horizontalScroll(state = rememberScrollState())) {
        Row(
            modifier = Modifier
                .wrapContentSize()
                .align(alignment),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top) {
            items.forEach { item ->
                val isSelected = selected.contains(item.type)
                SelectButton(
                    style = style,
                    text = item.text,
                    selected =  isSelected,
                    locked = item.locked) {
                    if (!isSelected) {
                        onSelect(item)
                    }
                    else {
                        // When onDeselect is null, tapping a selected filter does nothing, so the
                        // filter cannot be turned off from here.
                        onDeselect?.invoke(item)
                    }
                }
            }
        }
    }
}

/**
 * Unselected buttons show primary-colour text on a transparent fill with a half-transparent
 * border; selected buttons use a solid primary fill with secondary-colour text.
 */
@Composable
internal fun SelectButton(style: AppsPrizeStyleConfig, text: String, selected: Boolean, locked: Boolean, onClick: ()->Unit) {
    AptOutlineButton(
        buttonStyle = AptButtonStyle(
            borderColor = Color(style.primaryColor).copy(alpha = if (!selected) 0.5f else 1f),
            backgroundColor = if (!selected) Color.Transparent else Color(style.primaryColor),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
        ),
        contentStyle = AptButtonContentStyle(
            textSize = 13,
            color = if (!selected) Color(style.primaryColor) else Color(style.secondaryColor),
            typeface = style.typeface,
            weight = FontWeight.Bold,
            painter = if (locked) painterResource(R.drawable.apt_lock_icon) else null
        ),
        modifier = Modifier.wrapContentSize(),
        text = text,
        onClick = onClick)
}

/**
 * Behaves like SelectButton when unselected, but takes its selected text, fill and border colours
 * from the caller and never shows an icon.
 */
@Composable
internal fun InboxSelectButton(style: AppsPrizeStyleConfig, text: String, selected: Boolean, selectedTextColor: Color, selectedBackgroundColor: Color, selectedBorderColor: Color, onClick: ()->Unit) {
    AptOutlineButton(
        buttonStyle = AptButtonStyle(
            borderColor = if (!selected) Color(style.primaryColor).copy(alpha = 0.5f) else selectedBorderColor,
            backgroundColor = if (!selected) Color.Transparent else selectedBackgroundColor,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
        ),
        contentStyle = AptButtonContentStyle(
            textSize = 13,
            color = if (!selected) Color(style.primaryColor) else selectedTextColor,
            typeface = style.typeface,
            weight = FontWeight.Bold,
            painter = null
        ),
        modifier = Modifier.wrapContentSize(),
        text = text,
        onClick = onClick)
}
