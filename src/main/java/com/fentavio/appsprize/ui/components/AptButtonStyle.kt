/*
 * Styling for a button's frame: border and background colors, both transparent by default, and
 * inner padding, which is 16dp on every side by default.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal data class AptButtonStyle(
    val borderColor: Color = Color.Transparent,
    val backgroundColor: Color = Color.Transparent,
    val contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
)
