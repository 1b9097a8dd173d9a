/*
 * Draws a progress bar with the current value above it, shifted along the bar in proportion to
 * value/max, and the max value right-aligned below. The column width and the label width are
 * measured and stored in state, then fed back into the label offset. On the first frame both
 * widths are zero, so the label starts at the left edge and moves into place on a later
 * recomposition.
 */
package com.fentavio.appsprize.ui.components

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp

import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.formatFloat
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.pxToDp

import kotlin.math.round

@SuppressLint("DefaultLocale")
@Composable
fun LevelProgressBar(
    style: AppsPrizeStyleConfig,
    modifier: Modifier,
    color: Color,
    value: Float,
    max: Float
) {
    // These hold pixel widths reported by onSizeChanged, and they stay 0 until the first layout.
    var maxWidth by remember { mutableStateOf(0) }
    var textWidth by remember { mutableStateOf(0) }

    val progressVal = remember(value, max) {
        // When max is 0, the ratio is Infinity or NaN (0/0) and falls back to 0, so the bar stays
        // empty; for example, 30/120 gives 0.25.
        val ratio = value / max
        if (ratio.isFinite()) ratio else 0f
    }

    // Offset of the value label, kept so the label does not run past the bar's end
    val textOffset = remember(maxWidth, textWidth, progressVal) {
        // Example: with a 400 px width and ratio 0.25 the offset is 100, and a 60 px label fits.
        // At ratio 0.9 the offset of 360 would end at 420, so the label is pinned at 340. A label
        // wider than the bar gets offset 0.
        val targetOffset = round(maxWidth * progressVal).toInt()
        if (textWidth + targetOffset > maxWidth) {
            (maxWidth - textWidth).coerceAtLeast(minimumValue = 0)
        } else {
            targetOffset
        }
    }

    // This column's measured width is used as the track length, because the indicator fills it
    // with no horizontal padding.
    Column(verticalArrangement = Arrangement.Top, modifier = modifier
        .wrapContentHeight()
        .fillMaxWidth()
        .onSizeChanged { size ->
            maxWidth = size.width
        }) {
        // The start padding converts the pixel offset to dp. The row's own width feeds textWidth,
        // so a longer value text changes the clamp.
        Row(horizontalArrangement = Arrangement.spacedBy(space = 2.dp), verticalAlignment = Alignment.CenterVertically, modifier = Modifier
            .padding(start = pxToDp(textOffset), top = 8.dp)
            .align(alignment = Alignment.Start)
            .onSizeChanged { size ->
                textWidth = size.width
            }) {
            CurrencyIconImage(style, modifier = Modifier.size(10.dp), color = color)
            Text(
                text = formatFloat(value),
                color = Color(style.primaryColor),
                fontSize = 14.dpTextUnit,
                maxLines = 1,
                style = defaultTextStyle(style.typeface)
            )
        }
        // Draws the same ratio as the label offset, over a track in the primary color at 24%
        // alpha.
        LinearProgressIndicator(
            progress = progressVal, modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 4.dp)
                .fillMaxWidth()
                .height(4.dp)
                .clip(shape = RoundedCornerShape(2.dp)),
            color = color, backgroundColor = Color(style.primaryColor).copy(alpha = 0.24f)
        )
        // The max label is aligned to the end so it marks the bar's full extent.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(space = 2.dp), modifier=Modifier
            .align(alignment = Alignment.End)
            .padding(bottom=8.dp)) {
            CurrencyIconImage(style, modifier = Modifier.size(10.dp), color = color)
            Text(
                text = formatFloat(max),
                modifier = Modifier,
                color = Color(style.primaryColor),
                fontSize = 14.dpTextUnit,
                maxLines = 1,
                style = defaultTextStyle(style.typeface)
            )
        }
    }
}
