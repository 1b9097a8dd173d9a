/*
 * Renders one active campaign as a rounded card showing the app icon, its name and optional
 * publisher, a total progress bar, an optional special-reward section, and a Detail/Play button
 * pair. The card keeps no state of its own apart from a remembered interaction source. Every tap
 * hands the same item back through one of three callbacks, so navigation and play logic stay with
 * the caller. Colors and typeface come from the style config, while sizes and spacing are fixed
 * here.
 */
package com.fentavio.appsprize.ui.content.campaign.active

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.ui.components.AptAsyncImage
import com.fentavio.appsprize.ui.components.AptButtonContentStyle
import com.fentavio.appsprize.ui.components.AptButtonStyle
import com.fentavio.appsprize.ui.components.AptOutlineButton
import com.fentavio.appsprize.ui.components.LevelProgressBar
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.splitDuration
import com.fentavio.appsprize.ui.util.textStyle

/**
 * The function only reads the item's display fields and never changes them. Whichever callback
 * fires receives the whole item, so callers can tell the cards apart without extra ids.
 */
@Composable
internal fun ActiveAppItemView(
    style: AppsPrizeStyleConfig,
    item: CampaignItem,
    onDetailClick: (CampaignItem) -> Unit,
    onContainerClick: (CampaignItem) -> Unit,
    onPlayButtonClick: (CampaignItem) -> Unit,
) {
    // Remembering the source keeps the same instance across recompositions. Paired with indication
    // = null below, it lets the card take taps without drawing a ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // The clip comes before the background, so the card color is painted inside the 16dp rounded
    // corners instead of filling a square.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Color(style.offerCardColor))
            .clickable(interactionSource = interactionSource, indication = null) {
                // Child buttons consume their own taps, so this handler only sees taps that land
                // on the rest of the card.
                onContainerClick(item)
            }
    ) {
        // Apply padding to the content within the Box
        Box(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth()
        ) {
            // Stacks the header, the progress section and the button row from top to bottom.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top
            ) {
                // The row's own 12dp padding adds to the inner box's 12dp, so the icon sits 24dp
                // from the card edge. The progress section below is indented 12 + 16 = 28dp
                // instead.
                Row(
                    modifier = Modifier
                        .padding(12.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The icon has no content description, so it is treated as decorative and the
                    // name text beside it carries the meaning. Its corners use the same 16dp
                    // radius as the card.
                    AptAsyncImage(
                        model = item.iconImageUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .size(42.dp)
                            .clip(RoundedCornerShape(16.dp)),
                    )
                    // fillMaxWidth placed after the image takes only the width left in the row.
                    // The name and publisher are spaced 6dp apart.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // The name may wrap to two lines, so long app names push the progress
                        // section down rather than being cut at one line.
                        Text(
                            text = item.appName,
                            color = Color(style.primaryColor),
                            fontSize = 20.dpTextUnit,
                            textAlign = TextAlign.Start,
                            maxLines = 2,
                            style = textStyle(style.typeface, FontWeight.Bold)
                        )
                        // isNullOrEmpty skips both null and blank-length publisher names, so no
                        // empty line is laid out and the 6dp spacing is not spent.
                        if (!item.publisherName.isNullOrEmpty()) {
                            Text(
                                text = item.publisherName,
                                color = Color(style.primaryColor),
                                fontSize = 13.dpTextUnit,
                                textAlign = TextAlign.Start,
                                maxLines = 1,
                                style = defaultTextStyle(style.typeface)
                            )
                        }
                    }
                }


                // Indents the bars and labels 16dp on both sides, inside the inner box's 12dp
                // padding.
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    // The total progress bar is always shown, filled by current against complete.
                    LevelProgressBar(
                        style = style,
                        modifier = Modifier,
                        color = Color(style.highlightColor),
                        value = item.totalProgress.current,
                        max = item.totalProgress.complete,
                    )
                    // The special-reward label row and second bar appear only when the item has at
                    // least one special reward config. With an empty list, only the total bar is
                    // shown.
                    if (item.specialRewardConfigs.isNotEmpty()) {
                        Column {
                            // Puts the highlighted special title and either the countdown or the
                            // inactive label on one line, 2dp apart.
                            Row(
                                modifier = Modifier.padding(top = 2.dp),
                                horizontalArrangement = Arrangement.spacedBy(2.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    text = localizedString(
                                        AppTextKey.apt_active_progress_title_special_active
                                    ),
                                    color = Color(style.highlightColor),
                                    fontSize = 14.dpTextUnit,
                                    textAlign = TextAlign.Start,
                                    maxLines = 1,
                                    style = defaultTextStyle(style.typeface)
                                )
                                // A non-null time left shows a countdown. A null value falls
                                // through to the run block and shows the inactive label instead.
                                item.specialTimeLeft?.let { timeLeft ->
                                    val (days, hours, minutes) = splitDuration(timeLeft)
                                    // Only the largest non-zero unit is shown. With days 2 and
                                    // hours 5 the day string gets 2. With days 0 and hours 3 the
                                    // hour string gets 3. When both are 0 the minute string is
                                    // used, even if minutes is also 0.
                                    val timeStr = when {
                                        days > 0 -> localizedString(
                                            AppTextKey.apt_countdown_short_day,
                                            days.toInt()
                                        )

                                        hours > 0 -> localizedString(
                                            AppTextKey.apt_countdown_short_hour,
                                            hours.toInt()
                                        )

                                        else -> localizedString(
                                            AppTextKey.apt_countdown_short_minute,
                                            minutes.toInt()
                                        )
                                    }

                                    // The countdown uses the primary color, so it stands apart
                                    // from the highlight-colored title before it.
                                    Text(
                                        text = timeStr,
                                        color = Color(style.primaryColor),
                                        fontSize = 14.dpTextUnit,
                                        textAlign = TextAlign.Start,
                                        maxLines = 1,
                                        style = defaultTextStyle(style.typeface)
                                    )
                                } ?: run {
                                    // A null time left shows the inactive title in the primary
                                    // color, in the same spot where the countdown would appear.
                                    Text(
                                        text = localizedString(
                                            AppTextKey.apt_active_progress_title_special_inactive
                                        ),
                                        color = Color(style.primaryColor),
                                        fontSize = 14.dpTextUnit,
                                        textAlign = TextAlign.Start,
                                        maxLines = 1,
                                        style = defaultTextStyle(style.typeface)
                                    )
                                }
                            }
                            // The special progress bar sits under the label row and is drawn only
                            // inside the non-empty-config branch, using the item's own special
                            // current and complete values.
                            LevelProgressBar(
                                style = style,
                                modifier = Modifier,
                                color = Color(style.highlightColor),
                                value = item.specialProgress.current,
                                max = item.specialProgress.complete,
                            )
                        }
                    }
                }
                // weight(1f) on both buttons splits the row's width equally after the 10dp gap,
                // whatever the length of the localized labels.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    // The Detail button is filled with the highlight color, while Play below is
                    // outlined with it, so the two actions look different; each label takes the
                    // color that reads on its button.
                    AptOutlineButton(
                        buttonStyle = AptButtonStyle(
                            backgroundColor = Color(style.highlightColor),
                        ),
                        contentStyle = AptButtonContentStyle(
                            textSize = 14,
                            color = Color(style.secondaryColor),
                            typeface = style.typeface
                        ),
                        text = localizedString(AppTextKey.apt_button_detail),
                        onClick = { onDetailClick(item) },
                        modifier = Modifier
                            .wrapContentHeight()
                            .weight(1f),
                    )
                    // Play is the last element on the card and passes the item to
                    // onPlayButtonClick. Its tap is consumed here, so it never reaches the
                    // container handler.
                    AptOutlineButton(
                        buttonStyle = AptButtonStyle(
                            borderColor = Color(style.highlightColor),
                        ),
                        contentStyle = AptButtonContentStyle(
                            textSize = 14,
                            color = Color(style.primaryColor),
                            typeface = style.typeface
                        ),
                        text = localizedString(AppTextKey.apt_button_play),
                        onClick = { onPlayButtonClick(item) },
                        modifier = Modifier
                            .wrapContentHeight()
                            .weight(1f)
                    )
                }
            }
        }
    }
}
