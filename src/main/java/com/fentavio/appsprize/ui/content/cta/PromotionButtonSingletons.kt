/*
 * Holds one shared composable lambda that draws the promotion icon, padded by 16 dp and filling
 * the rest of its parent; PromotionFloatingButton passes it as its button content.
 */
package com.fentavio.appsprize.ui.content.cta

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.R

/**
 * Because the lambda is a property of an object, it is built once and every caller reuses that
 * same instance.
 */
object PromotionButtonSingletons {

    // Rocket icon shown inside the promotion button.
    val iconLambda: @Composable () -> Unit = {
        Image(
            painterResource(R.drawable.apt_icon_rocker),
            null,
            modifier = Modifier
                .padding(16.dp)
                .fillMaxSize()
        )
    }
}
