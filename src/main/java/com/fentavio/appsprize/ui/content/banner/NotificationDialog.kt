/*
 * Shows a banner as a bottom-anchored card over a dimmed full-screen overlay, and reports a
 * call-to-action tap or a dismissal through callbacks. NotificationDialog lays out the banner's
 * image, title, description and button, and passes that column to NotificationDialogContainer. The
 * container owns the enter and exit animation, the scrim and the tap-to-close overlay. Visibility
 * follows the caller's isVisible flag, and both closing paths go through onClose. All colors and
 * the typeface come from the passed style config.
 */
package com.fentavio.appsprize.ui.content.banner

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.ui.BannerUi
import com.fentavio.appsprize.ui.components.AptAsyncImage
import com.fentavio.appsprize.ui.components.AptButtonContentStyle
import com.fentavio.appsprize.ui.components.AptButtonStyle
import com.fentavio.appsprize.ui.components.AptOutlineButton
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.textStyle

/**
 * Renders the content for a non-null banner; a CTA tap reports the banner first and then closes.
 */
@Composable
internal fun NotificationDialog(
    style: AppsPrizeStyleConfig,
    item: BannerUi?,
    isVisible: Boolean,
    onClose: () -> Unit,
    onClick: (BannerUi) -> Unit,
) {
    // With no banner there is nothing to show, so the dialog asks to close and emits no UI in this
    // composition.
    if (item == null) {
        onClose()
        return
    }
    // The container animates in and out on isVisible, and its overlay tap also calls onClose.
    NotificationDialogContainer(style, isVisible, onClose) {
        // The 36dp top padding, the 18dp spacer and the 16dp spacing add up to a 70dp gap above
        // the image.
        Column(
            Modifier
                .padding(horizontal = 24.dp, vertical = 36.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Extra top space on top of the column's padding and spacing.
            Spacer(
                Modifier
                    .height(18.dp)
                    .fillMaxWidth()
            )

            // Height is capped at 40% of the column's incoming max height. Fit scales the image to
            // fit that box without cropping, keeping its aspect ratio. A null description marks
            // the image as decorative for accessibility.
            AptAsyncImage(
                model = item.bannerImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.4f)
                    .clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Fit
            )

            // Title and description use secondaryColor, drawn over the card's primaryColor
            // background.
            Text(
                text = item.title,
                modifier = Modifier.fillMaxWidth(),
                color = Color(style.secondaryColor),
                fontSize = 24.dpTextUnit,
                textAlign = TextAlign.Center,
                style = textStyle(style.typeface, FontWeight.Bold),
            )
            Text(
                text = item.description,
                modifier = Modifier.fillMaxWidth(),
                color = Color(style.secondaryColor),
                fontSize = 14.dpTextUnit,
                textAlign = TextAlign.Center,
                style = defaultTextStyle(style.typeface),
            )

            // onClick(item) runs before onClose, so the banner is reported even though the dialog
            // then starts closing.
            AptOutlineButton(
                buttonStyle = AptButtonStyle(backgroundColor = Color(style.highlightColor)),
                contentStyle = AptButtonContentStyle(18, Color(style.secondaryColor), style.typeface),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                text = item.ctaText,
                onClick = {
                    onClick(item)
                    onClose()
                },
            )
        }
    }
}

@Composable
internal fun NotificationDialogContainer(
    style: AppsPrizeStyleConfig,
    visible: Boolean,
    onClose: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // Enter fades in while sliding up from 10% of its height below its final place. Exit fades out
    // and slides down by the same share, for example 80px for content 800px tall.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + slideInVertically(initialOffsetY = SlideInOffset),
        exit = fadeOut() + slideOutVertically(targetOffsetY = SlideOutOffset)
    ) {
        // Remembered so the same interaction source survives recompositions while shown. The null
        // indication passed below means the overlay shows no ripple.
        val source = remember { MutableInteractionSource() }
        // A tap anywhere on the overlay closes the dialog.
        Box(
            Modifier
                .fillMaxSize()
                .clickable(source, null, onClick = onClose)
        ) {
            // Drawn first, so this 90% opaque secondaryColor scrim sits behind the card.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        Color(style.secondaryColor).copy(alpha = 0.9f)
                    ),
            )
            // Padding comes before background, so it acts as an outer margin: the card stays 24dp
            // from the sides and 48dp above the bottom edge.
            Box(
                Modifier
                    .padding(horizontal = 24.dp, vertical = 48.dp)
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .background(
                        Color(style.primaryColor),
                        RoundedCornerShape(24.dp),
                    ),
            ) {
                // The caller's content is drawn inside the rounded card.
                content()
            }
        }
    }
}
