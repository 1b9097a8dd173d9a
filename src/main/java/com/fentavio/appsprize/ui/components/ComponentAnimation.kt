/*
 * Fades its content in once when first shown. Visibility starts false, and an effect switches it
 * to true after the first composition, so AnimatedVisibility animates that change.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun FadeAnimation(
    initialAlpha: Float = 0f,
    targetAlpha: Float = 1f,
    durationMillis: Int = 300,
    content: @Composable () -> Unit
) {
    val visible = remember { mutableStateOf(false) }

    // Keyed on the state holder, which stays the same object across recompositions, so this runs
    // only once.
    LaunchedEffect(visible) {
        visible.value = true
    }
    AnimatedVisibility(
        visible = visible.value,
        enter = fadeIn(tween(durationMillis), initialAlpha),
        exit = fadeOut(tween(durationMillis), targetAlpha)
    ) {
        content()
    }
}
