/*
 * Styling for a button's content: text size, color, typeface and weight, which is bold unless the
 * caller sets it, plus an optional painter.
 */
package com.fentavio.appsprize.ui.components

import android.graphics.Typeface
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight

internal data class AptButtonContentStyle(
    val textSize: Int,
    val color: Color,
    val typeface: Typeface,
    val weight: FontWeight = FontWeight.Bold,
    val painter: Painter? = null,
)
