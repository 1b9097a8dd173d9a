/*
 * Shows a bottom-sheet dialog that lists inbox campaign-type filters and reports the chosen one
 * through a single callback. InboxFilterDialog draws a full-screen tap area with the sheet
 * anchored to its bottom. It renders one InboxFilterElement per filter and marks the row whose
 * type equals the current selection. Every way out (system dismiss, a tap outside the sheet, or a
 * tap on a row) goes through onCloseDialog. That callback receives either the unchanged selection
 * or the tapped row's type, so the caller must update its own state and stop showing the dialog.
 */
package com.fentavio.appsprize.ui.content.inbox

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.textStyle

@Composable
internal fun InboxFilterDialog(
    style: AppsPrizeStyleConfig,
    filters: List<InboxCampaignTypeFilter>,
    selected: InboxCampaignTypeFilter.FilterType,
    onCloseDialog: (InboxCampaignTypeFilter.FilterType) -> Unit,
) {
    // Turning off usePlatformDefaultWidth lets the content span the whole window, which the
    // full-size backdrop Box and the full-width sheet rely on.
    Dialog(
        onDismissRequest = { onCloseDialog(selected) },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
    ) {
        // The backdrop and the sheet share this one source; both clickables pass a null
        // indication, so neither draws press feedback.
        val interactionSource = remember { MutableInteractionSource() }
        // Tapping outside the sheet closes the dialog and keeps the current selection
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // Passes back the selection the dialog was given, so dismissing and tapping
                    // the backdrop both leave the caller's choice unchanged.
                    onCloseDialog(selected)
                }
        ) {
            // The sheet takes its own taps, so a tap in its empty padding does not reach the
            // scrim and the dialog stays open.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.BottomCenter)
                    .background(
                        Color(style.secondaryColor),
                        RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp
                        )
                    )
                    .clickable(interactionSource = interactionSource, indication = null) {}
            ) {
                // The padding arguments run start, top, end, bottom: 20dp at the sides and 46dp
                // above and below, with 32dp between the title and the list.
                Column(
                    modifier = Modifier.padding(20.dp, 46.dp, 20.dp, 46.dp),
                    verticalArrangement = Arrangement.spacedBy(32.dp)
                ) {
                    Text(
                        text = localizedString(AppTextKey.apt_inbox_sort),
                        fontSize = 24.dpTextUnit,
                        color = Color(style.primaryColor),
                        style = textStyle(style.typeface, FontWeight.Bold)
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        verticalArrangement = Arrangement.spacedBy(20.dp)
                    ) {
                        // Rows follow the order of filters; an empty list leaves only the title.
                        // If more than one filter has the selected type, each of them shows the
                        // check mark.
                        filters.forEach {
                            InboxFilterElement(
                                style,
                                it,
                                it.type == selected
                            ) {
                                // Here it is the forEach element, because the row's onClick lambda
                                // takes no parameter; tapping the already selected row still
                                // closes the dialog with that same type.
                                onCloseDialog(it.type)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds one row from a round tinted icon badge, the filter's text taking the remaining width, and
 * a trailing check when isSelected is true. The whole row is the click target and shows no ripple.
 */
@Composable
internal fun InboxFilterElement(
    config: AppsPrizeStyleConfig,
    filter: InboxCampaignTypeFilter,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                onClick()
            }
    ) {
        // A 40dp box clipped with a 20dp corner radius becomes a circle, filled with primaryColor
        // at 15% alpha behind the centred 20dp icon.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Color(config.primaryColor).copy(alpha = 0.15f))
        ) {
            Icon(
                painterResource(filter.icon),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.Center),
                tint = Color(config.highlightColor)
            )
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the label all the width left after the badge and the spacer, which
        // keeps the check icon pinned to the row's end.
        Text(
            text = filter.text,
            fontSize = 15.dpTextUnit,
            modifier = Modifier
                .padding(vertical = 4.dp)
                .weight(1f),
            color = Color(config.primaryColor),
            style = textStyle(config.typeface, FontWeight.Bold)
        )
        // Unselected rows draw nothing in this slot, so their label also takes the 20dp the check
        // icon would use.
        if (isSelected) {
            Icon(
                painter = painterResource(id = R.drawable.apt_icon_check),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color(config.primaryColor)
            )
        }
    }
}
