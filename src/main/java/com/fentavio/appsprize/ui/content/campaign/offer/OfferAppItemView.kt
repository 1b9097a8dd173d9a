/*
 * Draws one campaign offer card in Jetpack Compose and reports taps on it back to the caller,
 * always passing the item. OfferAppItemView stacks an optional banner image, the name, publisher
 * and icon, an optional special-time pill, the description, the reward info and two buttons. It
 * places all of this inside ShadowBox, which gives the card its rounded background. When a gold
 * multiplier is given, ShadowBox also adds a highlight-coloured glow sized from the card's
 * measured height. SpecialTimeIndicatorView turns a remaining time into a single short countdown
 * label.
 */
package com.fentavio.appsprize.ui.content.campaign.offer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.ui.components.AptAsyncImage
import com.fentavio.appsprize.ui.components.AptButtonContentStyle
import com.fentavio.appsprize.ui.components.AptButtonStyle
import com.fentavio.appsprize.ui.components.AptOutlineButton
import com.fentavio.appsprize.ui.components.RewardInfoView
import com.fentavio.appsprize.ui.components.IconImage
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.pxToDp
import com.fentavio.appsprize.ui.util.splitDuration
import com.fentavio.appsprize.ui.util.textStyle

/**
 * The card is highlighted exactly when goldMultiplier is non-null, and the same value is passed on
 * to RewardInfoView. A tap anywhere on the card calls onContainerClick, while the two buttons call
 * onDetailClick and onPlayClick on their own.
 */
@Composable
internal fun OfferAppItemView(style: AppsPrizeStyleConfig, item: CampaignItem, goldMultiplier: Float? = null, onContainerClick: (CampaignItem) -> Unit, onDetailClick: (CampaignItem) -> Unit, onPlayClick: (CampaignItem) -> Unit) {
    ShadowBox(style, modifier = Modifier.fillMaxWidth(), highlighted = goldMultiplier != null, onClick = {
        onContainerClick(item)
    }) {
        // The banner is 80dp tall, and the content below uses a 54dp top padding, so the content
        // overlaps the banner. With a banner, the text column starts at 54 + 12 (row padding) + 16
        // = 82dp, just under the image, while the icon starts at 66dp and overlaps the banner's
        // lower edge. Without a banner, both start at 12 + 12 = 24dp.
        if (item.cardImageUrl != null) {
            AptAsyncImage(
                item.cardImageUrl, null, modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopStart)
                    .height(80.dp),
                contentScale = ContentScale.FillWidth,
            )
        }
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 12.dp,
                end = 12.dp,
                top = if (item.cardImageUrl != null) 54.dp else 12.dp,
                bottom = 12.dp
            )) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Row(modifier = Modifier
                    .padding(12.dp)
                    .fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Column(
                        modifier = Modifier.weight(1f).padding(top = if (item.cardImageUrl != null)
                            16.dp else 0.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        Text(
                            style = textStyle(style.typeface, FontWeight.Bold),
                            text = item.appName,
                            color = Color(style.primaryColor),
                            fontSize = 24.dpTextUnit,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                        // The publisher line is left out when the name is null or empty, and the
                        // 6dp spacing then applies only between the items that remain.
                        item.publisherName?.takeIf { it.isNotEmpty() }?.also {
                            Text(
                                style = defaultTextStyle(style.typeface),
                                text = it,
                                color = Color(style.primaryColor),
                                fontSize = 13.dpTextUnit,
                                textAlign = TextAlign.Start,
                                maxLines = 1,
                            )
                        }
                    }
                    // The weighted text column takes the leftover width, so this spacer and the
                    // icon keep a fixed position at the right edge.
                    Spacer(modifier = Modifier.width(16.dp))
                    IconImage(item.iconImageUrl, borderColor = Color(style.primaryColor).copy(alpha = 0.3f))
                }
                // The countdown pill needs both a remaining time and at least one special reward
                // config; a time with no configs shows nothing.
                if (item.specialTimeLeft != null && item.specialRewardConfigs.isNotEmpty()) {
                    SpecialTimeIndicatorView(style, item.specialTimeLeft)
                }
                // The description is shown only when it is non-null and non-empty, and it is cut
                // to two lines with an ellipsis.
                item.description?.takeIf { it.isNotEmpty() }?.also {
                    Text(
                        style = defaultTextStyle(style.typeface),
                        modifier = Modifier.padding(horizontal = 12.dp),
                        text = it,
                        color = Color(style.primaryColor),
                        fontSize = 11.dpTextUnit,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }
                // RoundedCornerShape(50) rounds each corner by 50 percent of the smaller side,
                // which clips the reward row into a pill.
                RewardInfoView(
                    style, modifier = Modifier.clip(RoundedCornerShape(50)),
                    item = item, goldMultiplier = goldMultiplier
                )
                // Both buttons use weight 1f, so they split the row width equally after the 10dp
                // gap. The detail button is outlined with the highlight colour, and the play
                // button is filled with it and uses the secondary colour for its text.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AptOutlineButton(
                        AptButtonStyle(borderColor = Color(style.highlightColor)),
                        contentStyle = AptButtonContentStyle(14, color = Color(style.primaryColor), typeface = style.typeface),
                        modifier = Modifier.wrapContentHeight().weight(1f),
                        text = localizedString(AppTextKey.apt_button_detail),
                        onClick = { onDetailClick(item) }
                    )
                    AptOutlineButton(
                        AptButtonStyle(
                            backgroundColor = Color(
                                style.highlightColor
                            )
                        ),
                        contentStyle = AptButtonContentStyle(14, color = Color(style.secondaryColor), typeface = style.typeface),
                        modifier = Modifier.wrapContentHeight().weight(1f),
                        text = localizedString(AppTextKey.apt_button_play),
                        onClick = { onPlayClick(item) }
                    )
                }
            }
        }
    }
}

/**
 * Wraps content in a rounded card that is clickable with no visual indication. When highlighted is
 * true, it also paints a coloured shadow layer behind the card, and that layer takes its height
 * from the card's last measured size.
 */
@Composable
fun ShadowBox(config: AppsPrizeStyleConfig,
                    modifier: Modifier = Modifier, highlighted: Boolean,
                    onClick: () -> Unit,
                    content: @Composable (BoxScope.() -> Unit),
                    ) {
    // The size starts at zero, so on the first frame the shadow layer is 0 tall. Once
    // onSizeChanged stores the card's pixel size, the recomposition gives the layer the card's
    // height, converted to dp by pxToDp.
    val size = remember { mutableStateOf(IntSize.Zero) }
    val interactionSource = remember { MutableInteractionSource() }
    Box(modifier = modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick)) {
        // This layer is emitted before the card, so it is drawn underneath it. It is shifted up by
        // 10dp and gives off a 20dp shadow tinted in the highlight colour for both ambient and
        // spot light, which shows as a glow around the card.
        if (highlighted) {
            Box(
                modifier = Modifier.fillMaxWidth()
                    .height(pxToDp(size.value.height))
                    .offset(y = -10.dp).shadow(
                        elevation = 20.dp,
                        shape = RoundedCornerShape(16.dp),
                        ambientColor = Color(config.highlightColor),
                        spotColor = Color(config.highlightColor)
                    ).align(Alignment.Center),
            )
        }
        // The clip comes before background, so the card colour fills only the rounded 16dp shape.
        // The half-transparent 0.5dp border is added only in the highlighted branch. onSizeChanged
        // stays at the end of the chain so the shadow layer can follow the card's size.
        Box(
            modifier = (if (highlighted) Modifier.fillMaxWidth()
                .wrapContentHeight().clip(RoundedCornerShape(16.dp))
                .border(
                    0.5.dp,
                    Color(config.highlightColor).copy(alpha = 0.5f),
                    RoundedCornerShape(16.dp)
                ) else Modifier.fillMaxWidth()
                .wrapContentHeight().clip(RoundedCornerShape(16.dp)))
                .background(Color(config.offerCardColor))
                .onSizeChanged { size.value = it }
        ) {
            content()
        }
    }
}

/**
 * splitDuration breaks timeLeft into days, hours and minutes, and only the largest non-zero unit
 * is shown.
 */
@Composable
fun SpecialTimeIndicatorView(config: AppsPrizeStyleConfig, timeLeft: Long) {
    val (days, hours, minutes) = splitDuration(timeLeft)
    Row(
        modifier = Modifier
        .padding(horizontal = 12.dp)
        .background(Color(config.highlightColor).copy(alpha = 0.1f), RoundedCornerShape(50)),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // Left cap of the pill, with full rounding on the left corners and none on the right,
        // holding a 14dp icon with 8dp of padding.
        Box(modifier = Modifier.background(
            Color(config.highlightColor),
            //completely rounded on left, 0 on right
            RoundedCornerShape(50, 0, 0, 50)
        )) {
            Image(painter = painterResource(id = R.drawable.apt_icon_emoji_money), contentDescription = null,
                modifier = Modifier.padding(8.dp).size(14.dp))
        }
        // weight(1f) lets the title and the countdown fill the rest of the pill after the icon
        // cap.
        Row(modifier = Modifier.padding(horizontal = 10.dp, vertical = 2.dp).weight(1f),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.Top) {
            Text(
                style = defaultTextStyle(config.typeface),
                text = localizedString(AppTextKey.apt_active_progress_title_special_active),
                color = Color(config.highlightColor),
                fontSize = 14.dpTextUnit,
                textAlign = TextAlign.Start,
                maxLines = 1,
            )
            Text(
                style = defaultTextStyle(config.typeface),
                text = when {
                    // Example: 2 days and 5 hours shows the day string with 2; 0 days and 3 hours
                    // shows the hour string with 3. When all three parts are 0, the minute string
                    // is shown with 0.
                    days > 0 -> localizedString(AppTextKey.apt_countdown_short_day, days.toInt())
                    hours > 0 -> localizedString(AppTextKey.apt_countdown_short_hour, hours.toInt())
                    else -> localizedString(AppTextKey.apt_countdown_short_minute, minutes.toInt())
                },
                color = Color(config.primaryColor),
                fontSize = 13.dpTextUnit,
                textAlign = TextAlign.Start,
                maxLines = 1,
            )
        }
    }
}
