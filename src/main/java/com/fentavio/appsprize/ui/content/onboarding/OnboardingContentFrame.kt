/*
 * Holds a style config and, when invoked inside a composition, renders OfferNavView with that
 * style.
 */
package com.fentavio.appsprize.ui.content.onboarding

import androidx.compose.runtime.Composable
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig

internal class OnboardingContentFrame(
    private val style: AppsPrizeStyleConfig,
) {
    @Composable
    operator fun invoke() = OfferNavView(style)
}
