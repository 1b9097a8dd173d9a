/*
 * Composables that draw parts of a campaign detail screen from an AppsPrizeStyleConfig and a
 * CampaignItem. They cover the description, the total, task, time and special progress panels, a
 * reward summary row, and the support and play buttons. The int colors in the style are wrapped
 * with Color(), and each panel background is primaryColor at 10% alpha. Only SpecialProgressView
 * and OfferInfoView keep remembered state: a countdown and a computed reward. The buttons only
 * forward clicks to the callbacks the caller passes in.
 */
package com.fentavio.appsprize.ui.content.campaign.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.RewardCalculator
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.CampaignType
import com.fentavio.appsprize.ui.components.AptButtonContentStyle
import com.fentavio.appsprize.ui.components.AptButtonStyle
import com.fentavio.appsprize.ui.components.AptOutlineButton
import com.fentavio.appsprize.ui.components.GoldMultiplierIcon
import com.fentavio.appsprize.ui.components.LevelProgressBar
import com.fentavio.appsprize.ui.components.RewardInfoView
import com.fentavio.appsprize.ui.components.CurrencyIconImage
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.rememberCountDownTimer
import com.fentavio.appsprize.ui.util.textStyle

@Composable
internal fun CampaignDescriptionView(
    style: AppsPrizeStyleConfig,
    item: CampaignItem
) {
    // Copying the description into a local val lets the isNullOrEmpty check smart-cast it to a
    // non-null String for Text.
    val desc = item.description
    // A null or empty description emits nothing, so it also adds no padding or empty line.
    if (!desc.isNullOrEmpty()) {
        Text(
            text = desc,
            modifier = Modifier.padding(horizontal = 32.dp),
            color = Color(style.primaryColor),
            fontSize = 14.dpTextUnit,
            textAlign = TextAlign.Start,
            style = defaultTextStyle(style.typeface)
        )
    }
}

@Composable
internal fun TotalProgressView(
    style: AppsPrizeStyleConfig,
    item: CampaignItem
) {
    // Unlike the task, time and special panels, this panel fills the full width and always shows
    // its bold, one-line title.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color(style.primaryColor).copy(alpha = 0.1f)),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = localizedString(AppTextKey.apt_detail_total_reward),
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .fillMaxWidth(),
            color = Color(style.primaryColor),
            fontSize = 14.dpTextUnit,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle(style.typeface, FontWeight.Bold)
        )

        Box(
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                .wrapContentSize()
        ) {
            // The bar gets the raw current and complete values of totalProgress. Scaling current
            // against complete is left to LevelProgressBar.
            LevelProgressBar(
                style = style,
                modifier = Modifier,
                color = Color(style.highlightColor),
                value = item.totalProgress.current,
                max = item.totalProgress.complete
            )
        }
    }
}

@Composable
internal fun TaskProgressView(
    style: AppsPrizeStyleConfig,
    item: CampaignItem,
    showTitle: Boolean = true
) {
    // This column has no width modifier, so the panel is only as wide as its content, unlike the
    // full-width TotalProgressView.
    Column(
        modifier = Modifier
            .background(Color(style.primaryColor).copy(alpha = 0.1f)),
        verticalArrangement = Arrangement.Top
    ) {
        // Passing showTitle = false draws only the bar, for callers that show a heading of their
        // own.
        if (showTitle) {
            Text(
                text = localizedString(AppTextKey.apt_detail_progress_title_task),
                modifier = Modifier.padding(start = 32.dp, top = 8.dp, end = 32.dp),
                color = Color(style.primaryColor),
                fontSize = 14.dpTextUnit,
                textAlign = TextAlign.Start,
                maxLines = 2,
                style = defaultTextStyle(style.typeface)
            )
        }
        // The 32 dp horizontal padding matches the title padding, so the bar lines up under the
        // heading text.
        Box(modifier = Modifier
            .padding(horizontal = 32.dp)
            .wrapContentSize()) {
            LevelProgressBar(
                style = style,
                modifier = Modifier,
                color = Color(style.highlightColor),
                value = item.taskProgress.current,
                max = item.taskProgress.complete
            )
        }
    }

}

@Composable
internal fun TimeProgressView(
    style: AppsPrizeStyleConfig,
    item: CampaignItem,
    showTitle: Boolean = true
) {
    // Same layout as TaskProgressView, but it reads timeProgress and uses the time title key.
    Column(
        modifier = Modifier
            .background(Color(style.primaryColor).copy(alpha = 0.1f)),
        verticalArrangement = Arrangement.Top
    ) {
        if (showTitle) {
            Text(
                text = localizedString(AppTextKey.apt_detail_progress_title_time),
                modifier = Modifier.padding(start = 32.dp, top = 8.dp, end = 32.dp),
                color = Color(style.primaryColor),
                fontSize = 14.dpTextUnit,
                textAlign = TextAlign.Start,
                maxLines = 2,
                style = defaultTextStyle(style.typeface)
            )
        }
        Box(modifier = Modifier
            .padding(horizontal = 32.dp)
            .wrapContentSize()) {
            LevelProgressBar(
                style = style,
                modifier = Modifier,
                color = Color(style.highlightColor),
                value = item.timeProgress.current,
                max = item.timeProgress.complete
            )
        }
    }

}

@Composable
internal fun SpecialProgressView(
    style: AppsPrizeStyleConfig,
    item: CampaignItem,
    showTitle: Boolean
) {
    // Campaigns without special reward configs return before the countdown is created, so they
    // draw no panel and start no timer.
    if (item.specialRewardConfigs.isEmpty()) return
    // Remaining special time, refreshed every minute
    val timeLeft = rememberCountDownTimer(item.specialEndTime, 1000L * 60)
    Column(
        modifier = Modifier
            .background(Color(style.primaryColor).copy(alpha = 0.1f)),
        verticalArrangement = Arrangement.Top
    ) {
        if (showTitle) {
            // The title depends on the remaining time. Any value above zero picks the active text,
            // while zero or less picks the inactive text. For example, 5 minutes left shows
            // active, and once specialEndTime has passed it shows inactive.
            Text(
                text = localizedString(if (timeLeft.value > 0) AppTextKey.apt_detail_progress_title_special_active else AppTextKey.apt_detail_progress_title_special_inactive),
                modifier = Modifier.padding(start = 32.dp, top = 8.dp, end = 32.dp),
                color = Color(style.primaryColor),
                fontSize = 14.dpTextUnit,
                textAlign = TextAlign.Start,
                maxLines = 2,
                style = defaultTextStyle(style.typeface)
            )
        }
        Box(modifier = Modifier
            .padding(horizontal = 32.dp)
            .wrapContentSize()) {
            // The special bar uses cashbackHighlightColor, not highlightColor, which sets it apart
            // from the task and time bars.
            LevelProgressBar(
                style = style,
                modifier = Modifier,
                color = Color(style.cashbackHighlightColor),
                value = item.specialProgress.current,
                max = item.specialProgress.complete
            )
        }
    }

}

@Composable
internal fun SupportCTAView(
    style: AppsPrizeStyleConfig,
    onButtonClicked: () -> Unit
) {
    // An outlined button with a highlightColor border and the FAQ icon. The click goes straight to
    // onButtonClicked.
    AptOutlineButton(
        buttonStyle = AptButtonStyle(
            borderColor = Color(style.highlightColor)
        ),
        contentStyle = AptButtonContentStyle(
            textSize = 14,
            color = Color(style.primaryColor),
            typeface = style.typeface,
            painter = painterResource(id = R.drawable.apt_faq_icon)
        ),
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 12.dp),
        text = localizedString(AppTextKey.apt_faq_support),
        onClick = onButtonClicked
    )
}

@Composable
internal fun OfferInfoView(
    style: AppsPrizeStyleConfig,
    item: CampaignItem,
    multiplier: Float?
) {
    // Time campaigns hand the whole summary, multiplier included, to RewardInfoView. The custom
    // row below applies only to the other types.
    if (item.type == CampaignType.Time) {
        RewardInfoView(style, modifier = Modifier, item = item, goldMultiplier = multiplier)
    } else {
        // Reward without the multiplier, shown struck through when a multiplier applies
        val converted = remember(item, multiplier) {
            // The value is remembered by item and multiplier, so it is recomputed only when one of
            // them changes. Only the time and task totals are divided by the multiplier; the
            // special total is added afterwards, unscaled.
            val originalReward = item.taskProgress.complete + item.timeProgress.complete
            // With no multiplier the divisor is 1, so the sum stays unscaled. The value is only
            // shown when a multiplier exists. Example: task 100 plus time 50 gives 150; divided by
            // 1.5 that is 100; adding special 20 gives 120, which is then rounded by roundType.
            val referenceMultiplier = multiplier ?: 1.0F
            RewardCalculator.applyRounding(
                originalReward / referenceMultiplier + item.specialProgress.complete,
                item.roundType
            )
        }
        // Row order: an optional multiplier icon and spacer, the currency icon, the text column,
        // then an optional spacer and multiplier icon. With a multiplier, the layout is the same
        // on both sides.
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .background(Color(style.primaryColor).copy(alpha = 0.1f)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Without a multiplier, this leading icon and its spacer are skipped, leaving only the
            // currency icon and the text.
            multiplier?.also {
                GoldMultiplierIcon(
                    style,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    multiplier = it
                )
                Spacer(modifier = Modifier
                    .fillMaxHeight()
                    .width(20.dp))
            }
            CurrencyIconImage(
                style = style,
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 12.dp)
                    .size(20.dp)
            )
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top
            ) {
                multiplier?.also {
                    // This branch runs only when type is not Time, so the first taskConfigs entry
                    // supplies the currency. An empty list or a null currency falls back to an
                    // empty string.
                    val config =
                        (if (item.type == CampaignType.Time) item.timeConfigs else item.taskConfigs).firstOrNull()
                    val currency = config?.currency ?: ""
                    // The pre-multiplier reward is struck through above the main total to show how
                    // much the multiplier added.
                    Text(
                        text = localizedString(
                            AppTextKey.apt_reward_info,
                            converted,
                            currency
                        ),
                        color = Color(style.primaryColor),
                        fontSize = 13.dpTextUnit,
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        style = textStyle(style.typeface, FontWeight.Normal).copy(
                            textDecoration = TextDecoration.LineThrough
                        )
                    )
                }
                // The main figure is totalProgress.complete. It is drawn in highlightColor when a
                // multiplier applies and in primaryColor otherwise.
                Text(
                    text = localizedString(AppTextKey.apt_detail_task_total_reward, item.totalProgress.complete),
                    color = Color(if (multiplier != null) style.highlightColor else style.primaryColor),
                    fontSize = 17.dpTextUnit,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    style = textStyle(style.typeface, FontWeight.Bold)
                )
            }
            // A trailing icon mirrors the leading one, so the text column stays centered between
            // two multiplier badges.
            multiplier?.also {
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(20.dp)
                )
                GoldMultiplierIcon(
                    style,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    multiplier = it
                )
            }
        }
    }
}

@Composable
internal fun PlayCTAView(style: AppsPrizeStyleConfig, onButtonClicked: () -> Unit) {
    // A filled button with a highlightColor background, secondaryColor text and no icon. It looks
    // different from the outlined support button.
    AptOutlineButton(
        buttonStyle = AptButtonStyle(
            backgroundColor = Color(style.highlightColor)
        ),
        contentStyle = AptButtonContentStyle(
            textSize = 14,
            color = Color(style.secondaryColor),
            typeface = style.typeface
        ),
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 12.dp),
        text = localizedString(AppTextKey.apt_button_play),
        onClick = onButtonClicked
    )
}
