/*
 * Accepts a CampaignItem and ignores it, so invoking this callback has no effect.
 */
package com.fentavio.appsprize.ui.content.onboarding

import com.fentavio.appsprize.data.entity.ui.CampaignItem

internal object OnboardingItemDismissHandler : (CampaignItem) -> Unit {
    override fun invoke(item: CampaignItem) = Unit
}
