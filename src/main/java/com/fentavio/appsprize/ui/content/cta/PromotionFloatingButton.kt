/*
 * Draws a 60 dp floating action button with the style's primary color and the shared rocket icon,
 * and calls onClick when it is pressed. Nothing is drawn when item is null.
 */
package com.fentavio.appsprize.ui.content.cta

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.ui.PromotionItem

@Composable
fun PromotionFloatingButton(
    style: AppsPrizeStyleConfig,
    modifier: Modifier,
    item: PromotionItem?,
    onClick: () -> Unit
) {
    val sizeModifier = modifier.size(60.dp)
    // primaryColor goes straight into Color(...), so it must be a packed ARGB value.
    val colors = Color(style.primaryColor)

    // A 30 dp corner radius on the 60 dp square makes the button a full circle.
    val shape = RoundedCornerShape(30.dp)

    // The contents of item are never read here; it only decides whether the button appears.
    item?.let {
        FloatingActionButton(
            onClick = onClick,
            modifier = sizeModifier,
            shape = shape,
            backgroundColor = colors,
            content = PromotionButtonSingletons.iconLambda
        )
    }
}
