/*
 * Draws a horizontal reward banner for one campaign item. The left side shows the first-round
 * reward, the right side shows the total reward, and a vertical divider sits between them.
 * Currency and first-round points come from the first time or task config, chosen by campaign
 * type. When a gold multiplier is passed, a badge is drawn on the divider. The right side then
 * also shows the total before the multiplier, struck through, above the actual total in the
 * highlight color.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.RewardCalculator
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.CampaignType
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.textStyle

@Composable
internal fun RewardInfoView(
    style: AppsPrizeStyleConfig,
    modifier: Modifier,
    item: CampaignItem,
    goldMultiplier: Float?,
) {
    // Time campaigns read timeConfigs and every other type reads taskConfigs; an empty list gives
    // null. Keyed on item, so it is recomputed only when the item changes.
    val firstRoundTerm = remember(item) {
        (if (item.type == CampaignType.Time) item.timeConfigs else item.taskConfigs).firstOrNull()
    }
    // With no config the currency is an empty string, so the reward texts are still built, just
    // without a currency.
    val currency = firstRoundTerm?.currency ?: ""

    // Rebuilds the total before the multiplier: task and time progress are divided by the
    // multiplier, while special progress is added undivided. Example: task 30, time 10, multiplier
    // 2, special 5 gives 40 / 2 + 5 = 25, which is then rounded by roundType. A null multiplier
    // divides by 1, so the sum stays as it is.
    val totalRewards = remember(item, goldMultiplier) {
        RewardCalculator.applyRounding(
            (item.taskProgress.complete + item.timeProgress.complete) / (goldMultiplier ?: 1f) + item.specialProgress.complete,
            item.roundType
        )
    }

    // IntrinsicSize.Min gives the row the height of its tallest child, which gives the divider's
    // fillMaxHeight a bounded height to fill.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth()
            .background(Color(style.primaryColor).copy(alpha = .1f)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {

        Row(
            modifier = Modifier.padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CurrencyIconImage(style, Modifier.size(20.dp))
            Column(verticalArrangement = Arrangement.Top) {
                // Points fall back to 0 when there is no first-round config.
                Text(
                    text = localizedString(
                        AppTextKey.apt_reward_info,
                        firstRoundTerm?.points ?: 0f,
                        currency
                    ),
                    color = Color(style.primaryColor),
                    fontSize = 14.dpTextUnit,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    style = textStyle(style.typeface, FontWeight.Bold),
                )

                // Only Task uses the task label; any other type gets the time label.
                Text(
                    text = if (item.type == CampaignType.Task) localizedString(AppTextKey.apt_initial_reward_task) else localizedString(
                        AppTextKey.apt_initial_reward_time
                    ),
                    color = Color(style.primaryColor),
                    fontSize = 12.dpTextUnit,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    style = defaultTextStyle(style.typeface),
                )
            }

        }

        // The Box stacks the divider and the badge, so the badge is centered over the line.
        Box(modifier = Modifier
            .fillMaxHeight()
            .wrapContentWidth()) {
            Divider(
                Modifier
                    .fillMaxHeight()
                    .width(2.dp)
                    .background(Color(style.primaryColor).copy(alpha = .2f))
                    .align(Alignment.Center)
            )

            // The badge appears only when a multiplier is supplied.
            if (goldMultiplier != null) {
                GoldMultiplierIcon(style, Modifier.align(Alignment.Center), goldMultiplier)
            }
        }



        Row(
            modifier = Modifier.padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            CurrencyIconImage(style, Modifier.size(20.dp))
            Column(verticalArrangement = Arrangement.Top) {
                // Shows the rebuilt total before the multiplier, struck through, so the user can
                // compare it with the boosted amount below it.
                if (goldMultiplier != null) {
                    Text(
                        text = localizedString(
                            AppTextKey.apt_reward_info,
                            totalRewards,
                            currency
                        ),
                        color = Color(style.primaryColor),
                        fontSize = 12.dpTextUnit,
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        style = textStyle(style.typeface, FontWeight.Bold)
                            .copy(textDecoration = TextDecoration.LineThrough),
                    )
                }
                // The actual total comes straight from totalProgress. It is highlighted only while
                // a multiplier is active.
                Text(
                    text = localizedString(
                        AppTextKey.apt_reward_info,
                        item.totalProgress.complete,
                        currency
                    ),
                    color = if (goldMultiplier != null) Color(style.highlightColor) else Color(
                        style.primaryColor
                    ),
                    fontSize = 14.dpTextUnit,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    style = textStyle(style.typeface, FontWeight.Bold),
                )
                Text(
                    text = localizedString(AppTextKey.apt_reward_in_total),
                    color = Color(style.primaryColor),
                    fontSize = 12.dpTextUnit,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    style = defaultTextStyle(style.typeface),
                )
            }
        }
    }
}

/**
 * Draws the round multiplier badge: a 32dp box with a gold-tinted shadow and a background image,
 * with the multiplier label centered on top.
 */
@Composable
fun GoldMultiplierIcon(
    style: AppsPrizeStyleConfig,
    modifier: Modifier,
    multiplier: Float,
) {
    Box(
        modifier = modifier
            .size(32.dp)
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(14.dp),
                spotColor = colorResource(id = R.color.apt_gold_bg),
                ambientColor = colorResource(id = R.color.apt_gold_bg),
            )
    ) {
        Image(
            painter = painterResource(id = R.drawable.apt_gold_bg),
            contentDescription = null
        )

        // Whole numbers print with no decimals and other values with one decimal, for example 2.0
        // gives "X2" and 1.5 gives "X1.5".
        Text(
            text = if (multiplier.rem(1f) == 0f) "X%.0f".format(multiplier) else "X%.1f".format(
                multiplier
            ),
            modifier = Modifier.align(Alignment.Center),
            color = Color(style.primaryColor),
            fontSize = 13.dpTextUnit,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = textStyle(style.typeface, FontWeight.Bold)
        )
    }
}
