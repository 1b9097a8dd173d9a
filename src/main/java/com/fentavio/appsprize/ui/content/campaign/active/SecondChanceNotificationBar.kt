/*
 * Shows a collapsible list of campaigns under a header that gives a localized title and the number
 * of campaigns. SecondChanceNotificationBar owns the expanded flag. It passes the flag's value and
 * an expand callback to SecondChanceDropDownView. That view shows the first campaign as a card,
 * then either two stacked tab shapes (collapsed) or cards for the remaining campaigns (expanded).
 * Each card is drawn by SecondChanceItemView. Tapping the first card while collapsed only expands
 * the list; any card tapped while expanded hands its campaign to onSelect.
 */
package com.fentavio.appsprize.ui.content.campaign.active

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.components.AptAsyncImage
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.textStyle
import com.fentavio.appsprize.ui.viewmodels.LocalTrackingViewModel

/**
 * Entry point for the bar; the caller supplies the campaigns and receives the campaign the user
 * picks.
 */
@Composable
internal fun SecondChanceNotificationBar(
    style: AppsPrizeStyleConfig,
    campaigns: List<CampaignItem>,
    onSelect: (CampaignItem) -> Unit
) {
    // An empty list draws nothing. Because the remembered state below sits inside this branch, a
    // list that becomes empty and then non-empty again starts collapsed.
    if (campaigns.isNotEmpty()) {
        val trackingViewModel = LocalTrackingViewModel.current
        // Kept as a MutableState object rather than a delegated property, so the same object can
        // be mutated by both the header click and onExpand and used as a remember key; it starts
        // false, so the bar first appears collapsed.
        val expanded = remember { mutableStateOf(false) }
        // Passed with indication = null, so tapping the header shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = 32.dp),
        ) {
            // SpaceBetween pushes the title pill to the start and the count with its chevron to
            // the end.
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .clickable(interactionSource = interactionSource, indication = null) {
                        // The header toggles both ways, while the first item's tap can only
                        // expand; either sends the extended event on a collapsed-to-expanded
                        // transition, so closing the bar never reports.
                        expanded.value = !expanded.value
                        if (expanded.value) {
                            trackingViewModel.sendEvent(AnalyticsEvent.SecondChanceBarExtended, null)
                        }
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // RoundedCornerShape(50) rounds by half the box's size, giving the title
                // background pill-shaped ends.
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .background(
                            color = Color(style.secondChanceHighlightColor),
                            shape = RoundedCornerShape(50)
                        )
                ) {
                    Text(
                        modifier = Modifier
                            .padding(8.dp),
                        text = localizedString(AppTextKey.apt_second_chance_title),
                        color = Color(style.secondaryColor),
                        fontSize = 14.dpTextUnit,
                        textAlign = TextAlign.Start,
                        style = textStyle(style.typeface, FontWeight.Bold)
                    )
                }
                Row(
                    modifier = Modifier
                        .wrapContentWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The count is campaigns.size, so it includes the campaign shown as the first
                    // card; with three campaigns the text is formatted with 3.
                    Text(
                        text = localizedString(
                            AppTextKey.apt_second_chance_offer_count,
                            campaigns.size
                        ),
                        color = Color(style.highlightColor),
                        fontSize = 15.dpTextUnit,
                        textAlign = TextAlign.Start,
                        style = defaultTextStyle(style.typeface),
                    )
                    // Reading expanded.value here makes the chevron recompose with the state: up
                    // while expanded, down while collapsed.
                    Icon(
                        painter = painterResource(
                            id = if (expanded.value) {
                                R.drawable.apt_chevron_up
                            } else {
                                R.drawable.apt_chevron_down
                            }
                        ),
                        contentDescription = null,
                        tint = Color(style.highlightColor),
                        modifier = Modifier
                            .size(16.dp)
                            .align(Alignment.CenterVertically)
                    )
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The drop-down gets a plain Boolean and an expand callback, so only this composable
            // changes the state.
            SecondChanceDropDownView(
                style = style,
                campaigns = campaigns,
                expanded = expanded.value,
                onExpand = remember(expanded) {
                    {
                        // This is reached only from the first card while collapsed, so setting
                        // true is always a collapsed-to-expanded transition.
                        expanded.value = true
                        trackingViewModel.sendEvent(AnalyticsEvent.SecondChanceBarExtended, null)
                    }
                },
                onSelect = onSelect,
            )
        }
    }
}

/**
 * Renders the first campaign in both states and switches the area beneath it between a collapsed
 * hint and the full list according to expanded.
 */
@Composable
internal fun SecondChanceDropDownView(
    style: AppsPrizeStyleConfig,
    campaigns: List<CampaignItem>,
    expanded: Boolean,
    onExpand: () -> Unit,
    onSelect: (CampaignItem) -> Unit,
) {
    Column(
    ) {
        // remember compares its key with equals, so a new list with equal contents reuses the
        // cached result. An empty list yields null and no first card.
        val activeCampaign = remember(
            key1 = campaigns
        ) {
            campaigns.firstOrNull()
        }
        val otherCampaigns = remember(
            key1 = campaigns
        ) {
            // For zero or one campaigns this is empty, so expanding adds no cards below the first.
            campaigns.drop(1)
        }
        // The first card's click depends on the state: while collapsed it only expands, and while
        // expanded it selects. This means the first tap on a collapsed bar never selects a
        // campaign.
        activeCampaign?.let { campaign ->
            SecondChanceItemView(
                style = style,
                campaign = campaign,
                onClick = {
                    if (expanded) {
                        onSelect(campaign)
                    } else {
                        onExpand()
                    }
                }
            )
        }
        // The two AnimatedVisibility blocks use opposite conditions, so at rest only one of them
        // shows. When collapsed, two bars sit under the first card, suggesting more stacked cards
        // behind it.
        AnimatedVisibility(!expanded) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                Spacer(modifier = Modifier.height(1.dp))
                // The upper bar is 12dp tall and 80% of the width, centred, with only its bottom
                // corners rounded. It uses the primary colour at 20% alpha.
                Box(
                    modifier = Modifier
                        .height(12.dp)
                        .fillMaxWidth(0.8f)
                        .align(alignment = Alignment.CenterHorizontally)
                        .background(
                            color = Color(style.primaryColor)
                                .copy(alpha = 0.2F),
                            shape = RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 0.dp,
                                bottomEnd = 12.dp,
                                bottomStart = 12.dp,
                            )
                        )
                )
                // The second bar narrows to 60% of the width, so together the bars read as
                // receding cards, each separated by 1dp.
                Spacer(modifier = Modifier.height(1.dp))
                Box(
                    modifier = Modifier
                        .height(12.dp)
                        .fillMaxWidth(0.6f)
                        .align(alignment = Alignment.CenterHorizontally)
                        .background(
                            color = Color(style.primaryColor)
                                .copy(alpha = 0.2F),
                            shape = RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 0.dp,
                                bottomEnd = 12.dp,
                                bottomStart = 12.dp,
                            )
                        )
                )
            }
        }

        AnimatedVisibility(expanded) {
            // The list starts from the second campaign because the first is already shown above;
            // for three campaigns this lists two, each with 8dp top padding. The column stacks
            // them; AnimatedVisibility alone would draw them over each other.
            Column {
                // These cards appear only while expanded, so their click selects directly without
                // the expand branch the first card needs.
                otherCampaigns.forEach { campaign ->
                    Box(modifier = Modifier.padding(top = 8.dp)) {
                        SecondChanceItemView(
                            style = style,
                            campaign = campaign,
                            onClick = { onSelect(campaign) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one campaign as a full-width card with a highlight-coloured border, the campaign icon, its
 * app name and an hourglass icon. The whole row reacts to taps.
 */
@Composable
internal fun SecondChanceItemView(
    style: AppsPrizeStyleConfig,
    campaign: CampaignItem,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .border(
                width = 2.dp,
                color = Color(style.highlightColor),
                shape = RoundedCornerShape(16.dp)
            )
            .background(
                color = Color(style.secondaryColor),
                shape = RoundedCornerShape(16.dp)
            )
            .clickable(
                interactionSource = remember {
                    MutableInteractionSource()
                },
                indication = null
            ) {
                onClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is loaded from the campaign URL. Padding comes before size, so the 42dp image
        // takes a 78dp slot. The image is clipped to 12dp corners, and a faint primary-colour
        // border of the same shape is drawn over it.
        AptAsyncImage(
            model = campaign.iconImageUrl,
            contentDescription = null,
            modifier = Modifier
                .padding(18.dp)
                .size(42.dp)
                .border(
                    BorderStroke(
                        2.dp, Color(style.primaryColor).copy(alpha = 0.3F)
                    ), shape = RoundedCornerShape(12.dp)
                )
                .clip(shape = RoundedCornerShape(12.dp))
        )
        // weight(1f) gives the name all the width left between the icon and the hourglass. Long
        // names wrap to two lines and then end in an ellipsis instead of pushing the hourglass
        // out.
        Column(
            modifier = Modifier
                .weight(1.0F),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = campaign.appName,
                color = Color(style.primaryColor),
                fontSize = 16.dpTextUnit,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = textStyle(style.typeface, FontWeight.Bold)
            )
        }
        // A decorative hourglass with no content description. It is 32dp inside 12dp padding and
        // tinted with the primary colour.
        Icon(
            painter = painterResource(R.drawable.apt_icon_hour_glass),
            contentDescription = null,
            modifier = Modifier
                .padding(12.dp)
                .size(32.dp),
            tint = Color(style.primaryColor),
        )
    }
}
