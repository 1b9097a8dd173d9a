/*
 * Keeps a style config and a campaign item, and when invoked in a composition passes both
 * unchanged to CampaignView.
 */
package com.fentavio.appsprize.ui.content.onboarding

import androidx.compose.runtime.Composable
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.ui.CampaignItem

internal class OnboardingItemPlainContent(
    private val style: AppsPrizeStyleConfig,
    private val item: CampaignItem,
) {
    @Composable
    operator fun invoke() = CampaignView(style, item)
}
