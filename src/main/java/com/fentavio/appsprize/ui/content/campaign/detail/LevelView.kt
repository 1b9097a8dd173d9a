/*
 * Draws the reward-level rows of a campaign detail screen with Compose. LevelView lays out one
 * row: an optional countdown icon, the level description, a completion or currency icon, and the
 * point value. Its parts fade together when the level is unavailable or already done.
 * LevelProgressView stacks a one-line description above a bar of collected against total points.
 * Both use the same faint primary-colour background with 4.dp rounded corners, so the two kinds of
 * row look alike in a list.
 */
package com.fentavio.appsprize.ui.content.campaign.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.ui.RewardConfig
import com.fentavio.appsprize.data.entity.ui.TaskProgress
import com.fentavio.appsprize.ui.components.LevelProgressBar
import com.fentavio.appsprize.ui.components.CompleteIconImage
import com.fentavio.appsprize.ui.components.CurrencyIconImage
import com.fentavio.appsprize.ui.components.LeftTimeIcon
import com.fentavio.appsprize.ui.util.formatFloat
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.rememberCountDownTimer
import com.fentavio.appsprize.ui.util.textStyle

import java.util.concurrent.TimeUnit

/**
 * Draws one level row; color, when given, replaces the style's highlight colour for the icons, the
 * countdown and the points.
 */
@Composable
fun LevelView(
    style: AppsPrizeStyleConfig,
    rewardConfig: RewardConfig,
    isAvailable: Boolean,
    color: Color? = null
) {
    // Full opacity only when the level is available and not completed; every other case gives 0.3.
    // For example, available but completed gives 0.3. The value is recomputed only when one of the
    // two keys changes.
    val itemAlpha = remember(isAvailable, rewardConfig.isCompleted) {
        if (isAvailable && rewardConfig.isCompleted.not()) 1.0f else 0.3f
    }
    // A null color falls back to style.highlightColor, so callers can tint a single row without
    // changing the shared style.
    val highlightColor = color ?: Color(style.highlightColor)

    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color(style.primaryColor).copy(alpha = 0.05f), RoundedCornerShape(4.dp))
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The countdown appears only when endTimestamp is set. The timer's current value is
            // read here, so the icon is redrawn each time the timer state changes. Its tint fades
            // with the rest of the row.
            rewardConfig.endTimestamp?.let { timeStamp ->
                LeftTimeIcon(
                    style,
                    Modifier
                        .padding(end = 8.dp)
                        .wrapContentSize(),
                    rememberCountDownTimer(timeStamp, 60 * 1000L).value,
                    highlightColor.copy(alpha = itemAlpha)
                )
            }

            // With no description, the text falls back to a localized status string that takes a
            // minute count. A null second gives 0, and toMinutes truncates, so 150 seconds shows
            // as 2. weight(1f) lets the text take the width left between the icon and the points,
            // cut off with an ellipsis after two lines.
            Text(
                text =
                    rewardConfig.description ?: localizedString(
                        AppTextKey.apt_level_status_time,
                        TimeUnit.SECONDS.toMinutes(rewardConfig.second ?: 0L)
                    ),
                modifier = Modifier.weight(1f),
                color = Color(style.primaryColor).copy(alpha = itemAlpha),
                fontSize = 14.dpTextUnit,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style =
                    textStyle(style.typeface, FontWeight.Black).copy(
                        textDecoration =
                            if (rewardConfig.isCompleted) {
                                // The strike-through marks a completed level in addition to the
                                // fading from itemAlpha.
                                TextDecoration.LineThrough
                            } else {
                                TextDecoration.None
                            }
                    )
            )

            Row(
                modifier = Modifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A completed level always shows a disabled completion icon. Otherwise the
                // currency icon is enabled only when the level is available. Both icons get
                // highlightColor without itemAlpha, so any dimming of them comes only through the
                // enabled flag.
                if (rewardConfig.isCompleted) {
                    CompleteIconImage(
                        modifier = Modifier.padding(horizontal = 8.dp).size(20.dp),
                        color = highlightColor,
                        enabled = false
                    )
                } else {
                    CurrencyIconImage(
                        style,
                        modifier = Modifier.padding(horizontal = 8.dp).size(20.dp),
                        color = highlightColor,
                        enabled = isAvailable
                    )
                }

                // The points are formatted by formatFloat and shown on one end-aligned line, faded
                // by itemAlpha like the description.
                val pointText = formatFloat(rewardConfig.points)
                Text(
                    text = pointText,
                    modifier = Modifier.wrapContentWidth(),
                    color = highlightColor.copy(alpha = itemAlpha),
                    fontSize = 14.dpTextUnit,
                    textAlign = TextAlign.End,
                    maxLines = 1,
                    style = textStyle(style.typeface, FontWeight.Bold)
                )
            }
        }
    }
}

/**
 * Progress variant of a level row: the description on one line above a bar of collected versus
 * total points.
 */
@Composable
fun LevelProgressView(
    style: AppsPrizeStyleConfig,
    rewardConfig: RewardConfig,
    progress: TaskProgress,
    color: Color
) {
    // Uses the same faint primary-colour background and corner radius as LevelView, so progress
    // rows match plain rows.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color(style.primaryColor).copy(alpha = 0.05f), RoundedCornerShape(4.dp)),
        verticalArrangement = Arrangement.Top
    ) {
        // A null description gives an empty line. Unlike LevelView, this text is never faded or
        // struck through, and it is limited to one line.
        Text(
            text = rewardConfig.description.orEmpty(),
            modifier =
                Modifier
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                    .fillMaxWidth(),
            color = Color(style.primaryColor),
            fontSize = 14.dpTextUnit,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle(style.typeface, FontWeight.Bold)
        )
        // The bar fills with the collected points against the level's total points.
        LevelProgressBar(
            style,
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
            color = color,
            value = progress.currentPoints,
            max = progress.totalPoints
        )
    }
}
