/*
 * Accepts a CampaignItem and discards it, so invoking this callback has no effect.
 */
package com.fentavio.appsprize.ui.content.onboarding

import com.fentavio.appsprize.data.entity.ui.CampaignItem

internal object OnboardingItemIgnoredHandler : (CampaignItem) -> Unit {
    override fun invoke(item: CampaignItem) = Unit
}
