/*
 * Shared composable lambda that draws a white 42 dp pause icon with no content description.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.R

/**
 * The AnimatedVisibilityScope receiver lets it be passed directly as the content of an
 * AnimatedVisibility block.
 */
val pauseIconLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.apt_video_pause),
        contentDescription = null,
        modifier = Modifier.size(42.dp),
        tint = Color.White,
    )
}
