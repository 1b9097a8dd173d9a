/*
 * Accepts a CampaignFilter and discards it, so invoking this callback has no effect.
 */
package com.fentavio.appsprize.ui.content.onboarding

import com.fentavio.appsprize.ui.components.CampaignFilter

internal object OnboardingComponentEventHandler : (CampaignFilter) -> Unit {
    override fun invoke(filter: CampaignFilter) = Unit
}
