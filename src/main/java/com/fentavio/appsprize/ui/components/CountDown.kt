/*
 * Shows a remaining time as three boxed two-digit fields labelled DAY, HOUR and MINUTES, with bold
 * colons between them. CountDown splits the duration once through splitDuration and passes each
 * formatted part to CountDownItem, which stacks the digits over a tinted background icon and puts
 * the label beneath. All colours, the typeface and the font sizes come from the shared style
 * config.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.splitDuration
import com.fentavio.appsprize.ui.util.textStyle

/**
 * The caller's modifier goes only on the outer Row; every child builds its own Modifier, so
 * padding or sizing passed in never reaches the individual fields.
 */
@Composable
fun CountDown(style: AppsPrizeStyleConfig, modifier: Modifier, duration: Long) {
    // Triple of (days, hours, minutes)
    val timeComponents = splitDuration(duration)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // "%02d" pads to at least two digits, so 5 becomes "05", while 123 stays "123" and is not
        // cut. String.format uses the default locale, so the digits follow that locale.
        CountDownItem(style = style, title = "DAY", value = String.format("%02d", timeComponents.first))
        // The separators sit at the top of the Row like the items, and at 40 they are slightly
        // larger than the 38 used for the digits.
        Text(
            text = ":",
            modifier = Modifier.align(Alignment.Top),
            color = Color(style.primaryColor),
            fontSize = 40.dpTextUnit,
            maxLines = 1,
            style = textStyle(style.typeface, FontWeight.Bold)
        )
        CountDownItem(style = style, title = "HOUR", value = String.format("%02d", timeComponents.second))
        Text(
            text = ":",
            modifier = Modifier.align(Alignment.Top),
            color = Color(style.primaryColor),
            fontSize = 40.dpTextUnit,
            maxLines = 1,
            style = textStyle(style.typeface, FontWeight.Bold)
        )
        // The minutes field is last, so no colon follows it.
        CountDownItem(style = style, title = "MINUTES", value = String.format("%02d", timeComponents.third))
    }
}

@Composable
internal fun CountDownItem(style: AppsPrizeStyleConfig, title: String, value: String) {
    Column(
        modifier = Modifier.wrapContentHeight().wrapContentWidth(),
        verticalArrangement = Arrangement.Top,
    ) {
        Box {
            // Box draws children in order, so this icon is drawn first and the digits paint over
            // it; a null contentDescription leaves it out of accessibility output.
            Icon(
                painter = painterResource(id = R.drawable.apt_countdown_time_bg),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center),
                tint = Color(style.highlightColor).copy(alpha = 0.6f)
            )
            Text(
                text = value,
                modifier = Modifier.wrapContentWidth().wrapContentHeight().align(Alignment.Center),
                color = Color(style.primaryColor),
                textAlign = TextAlign.End,
                fontSize = 38.dpTextUnit,
                maxLines = 1,
                style = textStyle(style.typeface, FontWeight.Bold)
            )
        }

        // The label is centred under the box at 11, much smaller than the digits.
        Text(
            text = title,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color(style.primaryColor),
            textAlign = TextAlign.Center,
            fontSize = 11.dpTextUnit,
            maxLines = 1,
            style = textStyle(style.typeface, FontWeight.Bold)
        )
    }
}
