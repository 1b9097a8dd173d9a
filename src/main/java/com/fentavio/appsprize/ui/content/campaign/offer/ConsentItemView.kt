/*
 * Draws a consent card where a tap on the card or on its outline button calls the same
 * onActionClicked callback. A Box gives the rounded, tinted and clickable surface. Inside it, a
 * Column stacks a bold title, a description and the button. The colours and typeface come from
 * AppsPrizeStyleConfig, and the three texts are looked up by AppTextKey.
 */
package com.fentavio.appsprize.ui.content.campaign.offer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.ui.components.AptButtonContentStyle
import com.fentavio.appsprize.ui.components.AptButtonStyle
import com.fentavio.appsprize.ui.components.AptOutlineButton
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.textStyle

/**
 * Holds no state of its own, so what consent means and what happens on tap is decided entirely by
 * the caller's onActionClicked.
 */
@Composable
internal fun ConsentItemView(
    style: AppsPrizeStyleConfig,
    onActionClicked: () -> Unit
) {
    // This is a Float (16.dp.value gives 16f) that is turned back into dp each time it is used.
    // The same 16 sets the top gap, the corner radius and the spacing between rows, so changing it
    // moves all three.
    val cornerRadius = 16.dp.value
    // Modifier order matters here. Padding comes before clip, so the 16dp top gap stays outside
    // the rounded, tinted area. The 10% alpha primaryColor background is drawn inside the clip.
    // With indication = null the card shows no press ripple, and the remembered interaction source
    // survives recomposition.
    Box(
        modifier = Modifier
            .padding(top = cornerRadius.dp)
            .clip(RoundedCornerShape(cornerRadius.dp))
            .background(Color(style.primaryColor).copy(alpha = 0.1f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onActionClicked
            )
    ) {
        // The 24dp inner padding keeps the text and the button away from the rounded edges.
        Column(
            modifier = Modifier
                .padding(24.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(cornerRadius.dp)
        ) {
            // The title is limited to two lines.
            Text(
                text = localizedString(
                    AppTextKey.apt_item_consent_title
                ),
                color = Color(style.primaryColor),
                fontSize = 24.dpTextUnit,
                textAlign = TextAlign.Start,
                maxLines = 2,
                style = textStyle(style.typeface, FontWeight.Bold)
            )
            Text(
                text = localizedString(
                    AppTextKey.apt_item_consent_desc
                ),
                color = Color(style.primaryColor),
                fontSize = 13.dpTextUnit,
                textAlign = TextAlign.Start,
                style = defaultTextStyle(style.typeface)
            )
            // The button uses highlightColor for its border and primaryColor for its label, and it
            // reuses onActionClicked.
            AptOutlineButton(
                buttonStyle = AptButtonStyle(
                    borderColor = Color(style.highlightColor)
                ),
                contentStyle = AptButtonContentStyle(
                    textSize = 14,
                    color = Color(style.primaryColor),
                    typeface = style.typeface
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                text = localizedString(AppTextKey.apt_item_consent_button),
                onClick = onActionClicked
            )
        }
    }
}
