/*
 * Computes a campaign's reward multiplier as the user's base multiplier (1.0 when absent) times
 * the promotion's multiplier, and the promotion's multiplier counts only when the campaign has no
 * click timestamp or was clicked within the promotion window.
 */
package com.fentavio.appsprize.data.entity

import java.util.concurrent.TimeUnit

internal data class MultiplierProvider(
    private val userInfo: OfferwallStatus?,
    private val promotion: MultiplierSettings?
) {
    val defaultMultiplier = lazy {
        userInfo?.rewardMultiplier ?: 1.0f
    }

    fun multiplierFor(campaign: Campaign): Float {
        // Example: with a base of 1.5 and a promotion of 2.0, a click inside the window gives 3.0
        // and a click outside gives 1.5.
        return defaultMultiplier.value * (promotion?.let {
            // Without a click timestamp the window is not checked and the promotion multiplier
            // applies as is.
            campaign.waitingClickTs?.toLong()?.let { clickTs ->
                // The promotion applies only when the click falls inside its time window
                if (clickTs in TimeUnit.SECONDS.toMillis(promotion.startTime?.toLong() ?: Long.MIN_VALUE) .. TimeUnit.SECONDS.toMillis(promotion.endTime?.toLong() ?: Long.MAX_VALUE)) {
                    promotion.multiplier ?: 1.0f
                } else {
                    1.0f
                }
            } ?: promotion.multiplier ?: 1.0f } ?: 1.0f)
    }
}
