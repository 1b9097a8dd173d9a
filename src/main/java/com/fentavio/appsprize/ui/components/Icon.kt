/*
 * Composable icons drawn from AptAsyncImage, Coil painters or bundled drawables, with colors that
 * come from the caller or from AppsPrizeStyleConfig. Two of them fade their tint to 30% alpha when
 * disabled. LeftTimeIcon puts the hourglass above a short remaining-time label built from
 * splitDuration and localized strings. TimerIcon draws the same hourglass with no label. Callers
 * set the size through the modifier, except IconImage, which fixes its own size, and LeftTimeIcon,
 * which fixes the hourglass inside it.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.splitDuration
import com.fentavio.appsprize.ui.util.textStyle

@Composable
internal fun IconImage(
    iconUrl: String?,
    borderColor: Color,
    modifier: Modifier = Modifier
) {
    // A null iconUrl draws nothing and takes up no space. Otherwise the image is a fixed 64dp,
    // cropped to fill it, with a 2dp border. It is clipped to the same 16dp rounded shape as the
    // border so its corners match.
    iconUrl?.let {
        AptAsyncImage(
            model = iconUrl,
            contentDescription = null,
            modifier = modifier
                .size(64.dp)
                .border(
                    border = BorderStroke(2.dp, borderColor),
                    shape = RoundedCornerShape(16.dp)
                )
                .clip(RoundedCornerShape(16.dp)),
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
internal fun CurrencyIconImage(
    style: AppsPrizeStyleConfig,
    modifier: Modifier,
    color: Color? = null,
    enabled: Boolean = true,
) {
    // A null currencyIconUrl falls through to currencyIcon, which is loaded with a Coil painter. A
    // null currencyIcon then falls through to the bundled coin drawable. Only that last fallback
    // is tinted: it uses color if one is given, else the style's highlightColor, at alpha 0.3 when
    // disabled.
    style.currencyIconUrl?.let {
        AptAsyncImage(
            model = it,
            contentDescription = null,
            modifier = modifier,
        )
    } ?: style.currencyIcon?.let {
        Image(
            painter = rememberAsyncImagePainter(it),
            contentDescription = null,
            modifier = modifier,
        )
    } ?: Icon(
        painter = painterResource(id = R.drawable.apt_icon_coins),
        contentDescription = null,
        modifier = modifier,
        tint = (color ?: Color(style.highlightColor)).copy(alpha = if (enabled) 1f else 0.3f),
    )
}

/**
 * Draws the bundled check drawable in the given color, faded to 30% alpha when enabled is false,
 * the same fade the currency fallback icon uses.
 */
@Composable
internal fun CompleteIconImage(modifier: Modifier, color: Color, enabled: Boolean = true) {
    Icon(
        painter = painterResource(id = R.drawable.apt_icon_check),
        contentDescription = null,
        modifier = modifier,
        tint = color.copy(alpha = if (enabled) 1f else 0.3f),
    )
}

/**
 * The hourglass of [LeftTimeIcon] on its own, without the remaining-time label; the modifier sets
 * its size.
 */
@Composable
internal fun TimerIcon(style: AppsPrizeStyleConfig, modifier: Modifier, color: Color) {
    Icon(
        painter = painterResource(id = R.drawable.apt_icon_hour_glass),
        contentDescription = null,
        modifier = modifier,
        tint = color,
    )
}

@Composable
internal fun LeftTimeIcon(
    style: AppsPrizeStyleConfig,
    modifier: Modifier,
    remainingTimeMillis: Long,
    color: Color,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The hourglass is a fixed 20dp and sits at the column's start edge, while the label below
        // it is centered on its own.
        Icon(
            painter = painterResource(id = R.drawable.apt_icon_hour_glass),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = color,
        )

        // Only the largest nonzero unit is shown, as one short localized string. For example, days
        // 2 gives the day string with 2, whatever the hours are. Days 0 with hours 5 gives the
        // hour string with 5. With days and hours both 0, the minute string is used even when
        // minutes is 0.
        val (days, hours, minutes) = splitDuration(remainingTimeMillis)


        val text = if (days > 0) {
            localizedString(AppTextKey.apt_time_short_day, days)
        } else {
            if (hours > 0) {
                localizedString(AppTextKey.apt_time_short_hour, hours)
            } else {
                localizedString(AppTextKey.apt_time_short_minute, minutes)
            }
        }
        // The label is held to one bold line at 10.dpTextUnit so it stays small under the icon.
        Text(
            text = text,
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterHorizontally),
            color = color,
            fontSize = 10.dpTextUnit,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = textStyle(style.typeface, FontWeight.Bold)
        )
    }
}
