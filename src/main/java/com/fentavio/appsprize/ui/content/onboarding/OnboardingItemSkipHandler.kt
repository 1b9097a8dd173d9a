/*
 * Accepts a CampaignItem and discards it, so invoking this callback does nothing.
 */
package com.fentavio.appsprize.ui.content.onboarding

import com.fentavio.appsprize.data.entity.ui.CampaignItem

internal object OnboardingItemSkipHandler : (CampaignItem) -> Unit {
    override fun invoke(item: CampaignItem) = Unit
}
