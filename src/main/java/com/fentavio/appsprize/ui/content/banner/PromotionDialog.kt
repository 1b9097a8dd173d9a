/*
 * Shows a promotion banner inside a NotificationDialogContainer as a column of a top spacer, the
 * banner image, a bold title, a description and an outline call-to-action button. Text takes the
 * style's secondary color and the button fill takes its highlight color. The early return for a
 * missing banner and the button both call the same onClose, so the caller decides what closing
 * means.
 */
package com.fentavio.appsprize.ui.content.banner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.ui.PromotionItem
import com.fentavio.appsprize.ui.components.AptAsyncImage
import com.fentavio.appsprize.ui.components.AptButtonContentStyle
import com.fentavio.appsprize.ui.components.AptButtonStyle
import com.fentavio.appsprize.ui.components.AptOutlineButton
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.textStyle

@Composable
fun PromotionDialog(
    style: AppsPrizeStyleConfig,
    promotion: PromotionItem?,
    visible: Boolean,
    onClose: () -> Unit
) {
    // A null promotion and a promotion whose banner is null are handled the same way, and both
    // reach the early return below.
    val banner = promotion?.banner
    // Nothing to show without a banner, so the dialog is dismissed right away.
    if (banner == null) {
        onClose()
        // Because this returns before NotificationDialogContainer is called, no dialog content is
        // composed on this path and visible is never read.
        return
    }
    NotificationDialogContainer(style, visible, onClose) {
        // spacedBy(36.dp) puts 36 dp between each pair of children, so the 18 dp spacer adds 18 +
        // 36 = 54 dp of gap above the image, below the 36 dp top padding.
        Column(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 36.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.spacedBy(36.dp),
        ) {
            Spacer(modifier = Modifier
                .height(18.dp)
                .fillMaxWidth())
            // The image is held to a fixed 220 dp height and scaled with Fit, so art of any shape
            // keeps its aspect ratio inside that box; with a null contentDescription,
            // accessibility services get no text for it.
            AptAsyncImage(
                model = banner.bannerImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(220.dp),
                contentScale = ContentScale.Fit
            )
            Text(
                text = banner.title,
                color = Color(style.secondaryColor),
                fontSize = 24.dpTextUnit,
                textAlign = TextAlign.Center,
                style = textStyle(style.typeface, FontWeight.Bold),
                modifier = Modifier.fillMaxWidth()
            )
            Text(
                text = banner.description,
                color = Color(style.secondaryColor),
                fontSize = 14.dpTextUnit,
                textAlign = TextAlign.Center,
                style = defaultTextStyle(style.typeface),
                modifier = Modifier.fillMaxWidth()
            )
            // The button only dismisses the dialog and passes nothing about the promotion to
            // onClose.
            AptOutlineButton(
                buttonStyle = AptButtonStyle(
                    backgroundColor = Color(style.highlightColor)
                ),
                contentStyle = AptButtonContentStyle(
                    textSize = 20,
                    color = Color(style.secondaryColor),
                    typeface = style.typeface
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                text = banner.ctaText,
                onClick = { onClose() }
            )
        }
    }
}
