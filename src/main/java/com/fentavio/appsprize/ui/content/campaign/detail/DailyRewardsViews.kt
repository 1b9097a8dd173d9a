/*
 * Builds the daily-rewards block of a campaign detail screen with Compose, and shows it only when
 * the campaign item has daily configs. OfferDailyRewardsView is the entry point. It stacks a
 * highlighted title bar, an optional progress bar, a short info line and one level row per daily
 * config, from top to bottom. Every view takes its colours and typeface from the same
 * AppsPrizeStyleConfig, so changing that config restyles the whole block together. All visible
 * text comes from localizedString keys.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.fentavio.appsprize.ui.components.LevelProgressBar
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.textStyle

/**
 * Info line under the title: a star icon and up to three lines of localized text, both drawn in
 * the primary colour at 40% alpha so they read as secondary to the level rows below.
 */
@Composable
internal fun DailyExtraInfoView(
    style: AppsPrizeStyleConfig,
) {
    Row(
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.apt_icon_star),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .align(Alignment.CenterVertically),
            tint = Color(style.primaryColor).copy(alpha = 0.4f),
        )
        // weight(1f) lets the text take all the width left after the 16dp icon and the text's own
        // side padding; past three lines it is cut with an ellipsis instead of making the row
        // taller.
        Text(
            modifier = Modifier
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                .weight(1f)
                .align(Alignment.CenterVertically),
            text = localizedString(AppTextKey.apt_daily_extra_info),
            color = Color(style.primaryColor).copy(alpha = 0.4f),
            fontSize = 10.dpTextUnit,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = textStyle(style.typeface, FontWeight.Bold),
        )
    }
}

/**
 * Header bar filled with the daily highlight colour; only the top corners are rounded by 12dp, so
 * the bottom edge meets the content drawn beneath it squarely.
 */
@Composable
internal fun DailyTitleView(
    style: AppsPrizeStyleConfig,
) {
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(
                color = Color(style.dailyHighlightColor),
                shape = RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp
                )
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The same hourglass icon is placed before and after the title; with Arrangement.Center
        // the icon, text and icon are centred together as one group.
        Icon(
            painter = painterResource(id = R.drawable.apt_icon_hour_glass),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp),
            tint = Color(style.secondaryColor),
        )
        Text(
            modifier = Modifier
                .padding(12.dp),
            text = localizedString(AppTextKey.apt_detail_group_title_daily),
            color = Color(style.secondaryColor),
            fontSize = 17.dpTextUnit,
            textAlign = TextAlign.Start,
            maxLines = 1,
            style = textStyle(style.typeface, FontWeight.Bold),
        )
        Icon(
            painter = painterResource(id = R.drawable.apt_icon_hour_glass),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp),
            tint = Color(style.secondaryColor),
        )
    }
}

/**
 * Entry point for the daily block; it composes nothing when the item has no daily configs, so
 * callers can invoke it for any campaign item.
 */
@Composable
internal fun OfferDailyRewardsView(
    style: AppsPrizeStyleConfig,
    item: CampaignItem,
) {
    if (item.dailyConfigs.isEmpty()) {
        return
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DailyTitleView(style)
        // The progress bar appears only when rewardItem is non-null, even though the bar reads
        // dailyProgress. An item with daily configs but no rewardItem gets the title, info line
        // and levels only.
        item.rewardItem?.let {
            DailyProgressView(style, item)
        }
        DailyExtraInfoView(style)
        DailyLevelsView(style, item)
    }
}

/**
 * Lists the daily levels inside 12dp side and top padding; isAvailable is passed as true for every
 * row, whatever the current progress is.
 */
@Composable
internal fun DailyLevelsView(
    style: AppsPrizeStyleConfig,
    item: CampaignItem,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // One LevelView per daily config, in list order, with 8dp between rows from spacedBy;
        // the daily highlight colour marks each row for the daily styling.
        item.dailyConfigs.forEach { levelConfig ->
            LevelView(
                style = style,
                rewardConfig = levelConfig,
                isAvailable = true,
                color = Color(style.dailyHighlightColor),
            )
        }
    }
}

/**
 * Progress strip on a 10% alpha primary background; wrapContentSize sizes the box to the bar plus
 * its 32dp side and 8dp top padding.
 */
@Composable
internal fun DailyProgressView(
    style: AppsPrizeStyleConfig,
    item: CampaignItem,
) {
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(Color(style.primaryColor).copy(alpha = 0.1f)),
    ) {
        // Both value and max come from dailyProgress. For example, current 3 and complete 5 reach
        // the bar as value 3 of max 5.
        LevelProgressBar(
            style = style,
            modifier = Modifier.padding(
                start = 32.dp,
                top = 8.dp,
                end = 32.dp,
                bottom = 0.dp
            ),
            color = Color(style.highlightColor),
            value = item.dailyProgress.current,
            max = item.dailyProgress.complete,
        )
    }
}
