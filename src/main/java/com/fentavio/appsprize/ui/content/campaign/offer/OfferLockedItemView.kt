/*
 * Draws a campaign card for an offer that is still locked: an optional banner image, the app icon
 * with name, publisher and description, and a reward block, all covered by a translucent panel
 * that holds a play button marked with a lock icon. The outer Box stacks the card and that panel.
 * The card reports its pixel size through onGloballyPositioned into a remembered state, and the
 * panel reads that state to match the card's width and height. Since the size is only written
 * after layout, the first composition gives the panel zero size, and the state change then
 * recomposes it at the card's size. Tapping the card or the button calls the same onClicked.
 */
package com.fentavio.appsprize.ui.content.campaign.offer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.CampaignType
import com.fentavio.appsprize.ui.components.AptAsyncImage
import com.fentavio.appsprize.ui.components.AptButtonContentStyle
import com.fentavio.appsprize.ui.components.AptButtonStyle
import com.fentavio.appsprize.ui.components.AptOutlineButton
import com.fentavio.appsprize.ui.components.IconImage
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.pxToDp
import com.fentavio.appsprize.ui.util.textStyle

@Composable
internal fun OfferLockedItemView(
    style: AppsPrizeStyleConfig,
    item: CampaignItem,
    onClicked: () -> Unit,
) {
    // Holds the card's measured size in pixels. It starts at IntSize.Zero, so the panel stays
    // invisible until the card has been laid out once, and it survives recomposition because it is
    // remembered.
    val size = remember { mutableStateOf(IntSize.Zero) }

    // Chooses the reward source by campaign type: Time campaigns read timeConfigs and every other
    // type reads taskConfigs. Only the first entry is used, and an empty list gives null.
    val rewardConfig =
        (if (item.type == CampaignType.Time) item.timeConfigs else item.taskConfigs)
            .firstOrNull()

    // Text and icon border both derive from primaryColor. The card tint is this same color at 10%
    // alpha, so the card always contrasts with its own text color.
    val textColor = Color(style.primaryColor)
    // Used only by the panel, at 80% alpha, which lets the card beneath show faintly through.
    val backgroundColor = Color(style.secondaryColor)
    val iconBorderColor = Color(style.primaryColor)

    // Children of a Box are drawn in declaration order, so the panel declared after the card is
    // drawn on top of it.
    Box {
        // The card is clipped to 16dp corners before the background is drawn, so the tint follows
        // the rounded shape. Passing indication = null removes the press ripple, and remembering
        // the interaction source keeps one instance across recompositions.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(textColor.copy(alpha = 0.1f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClicked
                )
                .onGloballyPositioned {
                    // Runs after every placement. mutableStateOf compares values structurally, so
                    // an unchanged size does not trigger another recomposition.
                    size.value = it.size
                }
        ) {
            // The banner appears only when cardImageUrl is non-null. It is 80dp tall and pinned to
            // the top-left, and the content box below starts 54dp down, so the two overlap by
            // 26dp.
            item.cardImageUrl?.let { imageUrl ->
                AptAsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    contentScale = ContentScale.FillWidth,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopStart)
                        .height(80.dp),
                )
            }
            // The top padding depends on the banner. With a banner, the icon row begins at 54 + 12
            // = 66dp, which overlaps the banner by 14dp. Without one, it begins at 12 + 12 = 24dp.
            Box(
                modifier = Modifier
                    .padding(
                        start = 12.dp,
                        end = 12.dp,
                        top = if (item.cardImageUrl != null) 54.dp else 12.dp,
                        bottom = 12.dp
                    )
                    .fillMaxWidth()
            ) {
                // Main content column
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Icon and header row
                    Row(
                        modifier = Modifier
                            .padding(12.dp)
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The icon's border uses the primary color at 30% alpha.
                        IconImage(
                            iconUrl = item.iconImageUrl,
                            borderColor = iconBorderColor.copy(alpha = 0.3f)
                        )

                        // The extra 16dp applies only with a banner. It pushes the text column to
                        // 66 + 16 = 82dp, just below the 80dp banner, while the icon keeps its
                        // overlap.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 16.dp,
                                    top = if (item.cardImageUrl != null) 16.dp else 0.dp
                                ),
                            verticalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            // Capped at two lines so that a long app name cannot push the reward
                            // block further down.
                            Text(
                                text = item.appName,
                                color = textColor,
                                fontSize = 24.dpTextUnit,
                                textAlign = TextAlign.Start,
                                maxLines = 2,
                                style = textStyle(style.typeface, FontWeight.Bold)
                            )

                            // The publisher line is skipped when the value is null and also when
                            // it is an empty string, so no blank 13sp row takes up space in the
                            // 6dp-spaced column.
                            item.publisherName?.takeIf { it.isNotEmpty() }?.let { publisher ->
                                Text(
                                    text = publisher,
                                    color = textColor,
                                    fontSize = 13.dpTextUnit,
                                    textAlign = TextAlign.Start,
                                    maxLines = 1,
                                    style = defaultTextStyle(style.typeface)
                                )
                            }

                            // Follows the same null-or-empty rule as the publisher line, but
                            // allows two lines.
                            item.description?.takeIf { it.isNotEmpty() }?.let { description ->
                                Text(
                                    text = description,
                                    color = textColor,
                                    fontSize = 11.dpTextUnit,
                                    textAlign = TextAlign.Start,
                                    maxLines = 2,
                                    style = defaultTextStyle(style.typeface)
                                )
                            }
                        }
                    }

                    // Reward section
                    Row(
                        modifier = Modifier
                            .wrapContentHeight()
                            .padding(
                                start = 24.dp,
                                bottom = 12.dp
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // This column and the empty Box below it each have weight 1f, so the
                        // reward texts take half of the row's width.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top
                        ) {
                            // When rewardConfig is null, for example because the chosen config
                            // list is empty, an empty currency text is passed with the
                            // reward-title key.
                            val currencyText = rewardConfig?.currency ?: ""
                            val rewardTitle = localizedString(
                                AppTextKey.apt_locked_reward_point,
                                currencyText
                            )

                            // Limited to one line because the column is only half the row wide.
                            Text(
                                text = rewardTitle,
                                color = textColor,
                                fontSize = 16.dpTextUnit,
                                textAlign = TextAlign.Start,
                                maxLines = 1,
                                style = textStyle(style.typeface, FontWeight.Bold)
                            )

                            // Its text comes only from its key and does not depend on the item.
                            Text(
                                text = localizedString(AppTextKey.apt_locked_reward_info),
                                color = textColor,
                                fontSize = 13.dpTextUnit,
                                textAlign = TextAlign.Start,
                                maxLines = 1,
                                style = defaultTextStyle(style.typeface)
                            )
                        }
                        // This empty Box only takes up the other half of the row, leaving the
                        // right side under the button open.
                        Box(
                            modifier = Modifier
                                .weight(1f),
                        )
                    }
                }
            }
        }
        // Locked overlay sized to the measured card
        Box(
            modifier = Modifier
                .size(
                    width = pxToDp(size.value.width),
                    height = pxToDp(size.value.height)
                )
                .clip(RoundedCornerShape(16.dp))
                .background(backgroundColor.copy(alpha = 0.8f))
        ) {
            // Anchored to the panel's bottom-end corner with 24dp of padding. Its outline uses
            // highlightColor, its content uses primaryColor and the lock drawable, and its click
            // calls the same onClicked as the card.
            AptOutlineButton(
                buttonStyle = AptButtonStyle(Color(style.highlightColor)),
                contentStyle = AptButtonContentStyle(
                    14,
                    Color(style.primaryColor),
                    style.typeface,
                    painter = painterResource(R.drawable.apt_lock_icon)
                ),
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.BottomEnd)
                    .padding(24.dp),
                text = localizedString(AppTextKey.apt_button_play),
                onClick = onClicked,
            )
        }
    }
}
