/*
 * Accepts a CampaignItem and ignores it, returning Unit without any other effect.
 */
package com.fentavio.appsprize.ui.content.onboarding

import com.fentavio.appsprize.data.entity.ui.CampaignItem

internal object OnboardingItemFocusHandler : (CampaignItem) -> Unit {
    override fun invoke(item: CampaignItem) = Unit
}
