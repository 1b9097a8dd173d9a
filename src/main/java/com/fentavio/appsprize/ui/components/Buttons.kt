/*
 * Draws pill-shaped clickable buttons. AptButton builds the frame: background, a 2 dp border, the
 * button role and click handling without a ripple, with any row content centred inside it.
 * AptOutlineButton fills that frame with an optional tinted icon followed by one line of text.
 * Colours, padding and text attributes come from AptButtonStyle and AptButtonContentStyle. The
 * caller's modifier goes on the outer frame, so it sizes the whole button.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.textStyle

@Suppress("LongMethod")
@Composable
internal fun AptButton(
    buttonStyle: AptButtonStyle,
    modifier: Modifier,
    onClick: Action,
    content: (@Composable RowScope.() -> Unit)
) {
    // Remembered so the same source is kept across recompositions; with indication set to null, no
    // ripple is drawn on press.
    val interactionSource = remember { MutableInteractionSource() }
    // RoundedCornerShape(50) means 50 percent of the smaller side, so both ends are fully rounded.
    // Background and border use the same shape, so the border follows the fill.
    Box(
        modifier = modifier
            .background(
                buttonStyle.backgroundColor,
                shape = RoundedCornerShape(50)
            )
            .border(2.dp, buttonStyle.borderColor, shape = RoundedCornerShape(50))
            .semantics(properties = ButtonRoleSetter)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
    ) {
        // The style's padding sits inside the clickable Box, so the whole padded area responds to
        // taps, not just the content.
        Row(
            modifier = Modifier
                .padding(buttonStyle.contentPadding)
                .align(Alignment.Center)
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            this.content()
        }
    }
}

@Suppress("LongMethod")
@Composable
internal fun AptOutlineButton(
    buttonStyle: AptButtonStyle,
    contentStyle: AptButtonContentStyle,
    modifier: Modifier,
    text: String,
    onClick: Action
) {
    AptButton(buttonStyle, modifier, onClick) {
        // The icon appears only when the style has a painter. Its 10 dp end padding separates it
        // from the text, and the null description leaves the text as the spoken label.
        contentStyle.painter?.let {
            Icon(
                painter = it,
                contentDescription = null,
                modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                tint = contentStyle.color
            )
        }
        // Capped at one line so long text cannot make the pill taller; its size, colour, typeface
        // and weight all come from the content style.
        Text(
            text = text,
            modifier = Modifier.wrapContentSize(Alignment.Center),
            color = contentStyle.color,
            fontSize = contentStyle.textSize.dpTextUnit,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = textStyle(contentStyle.typeface, contentStyle.weight)
        )
    }
}
