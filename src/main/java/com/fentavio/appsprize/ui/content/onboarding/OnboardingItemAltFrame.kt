/*
 * Holds a style config and a campaign item, and when invoked inside a composition renders
 * AppsNavView with both, unchanged.
 */
package com.fentavio.appsprize.ui.content.onboarding

import androidx.compose.runtime.Composable
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.ui.CampaignItem

internal class OnboardingItemAltFrame(
    private val style: AppsPrizeStyleConfig,
    private val item: CampaignItem,
) {
    @Composable
    operator fun invoke() = AppsNavView(style, item)
}
