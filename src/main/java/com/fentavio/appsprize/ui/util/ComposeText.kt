/*
 * Builds Compose text styling from an Android Typeface and converts dp counts to sp. Each style
 * function maps a Compose weight to a platform style flag, derives a styled Typeface from the
 * given base, and wraps it in a FontFamily. The dp-to-sp extension reads the composition's
 * density, so it works only in composable code.
 */
package com.fentavio.appsprize.ui.util

import android.graphics.Typeface
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

val Int.dpTextUnit: TextUnit
    @Composable
    get() {
        val density = LocalDensity.current
        // At font scale 1.5, 12.dpTextUnit yields 8 sp, so the text keeps a fixed dp size.
        return with(density) { this@dpTextUnit.dp.toSp() }
    }

fun defaultTextStyle(typeface: Typeface): TextStyle {
    return textStyle(typeface, FontWeight.Normal)
}

fun textStyle(typeface: Typeface, weight: FontWeight): TextStyle {
    val style = when (weight) {
        FontWeight.Bold -> Typeface.BOLD
        FontWeight.Normal -> Typeface.NORMAL
        else -> Typeface.NORMAL
    }
    return TextStyle(
        fontWeight = weight,
        fontFamily = FontFamily(Typeface.create(typeface, style)),
    )
}

fun spanStyle(typeface: Typeface): SpanStyle {
    val weight = FontWeight.Normal
    val style = FontStyle.Normal

    val boldStyle = when (weight) {
        FontWeight.Bold -> Typeface.BOLD
        FontWeight.Normal -> Typeface.NORMAL
        else -> Typeface.NORMAL
    }

    val italicStyle = when (style) {
        FontStyle.Italic -> Typeface.ITALIC
        FontStyle.Normal -> Typeface.NORMAL
        else -> Typeface.NORMAL
    }
    // Platform style flags combine as bits; here both are NORMAL, so the sum is NORMAL.
    return SpanStyle(
        fontWeight = weight,
        fontFamily = FontFamily(Typeface.create(typeface, boldStyle + italicStyle)),
    )
}
