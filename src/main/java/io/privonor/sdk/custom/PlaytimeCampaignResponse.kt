package io.privonor.sdk.custom

import io.privonor.sdk.internal.PlaytimePartnerApp
import io.privonor.sdk.internal.PlaytimePromoEvent

/**
 * Class used for responses when requesting current [partnerApps][PlaytimePartnerApp].
 *
 * @param partnerApps The [PlaytimePartnerApp]s
 * @param coinsSum The sum of coins.
 * @param promoEvent An optional promo event.
 */
class PlaytimeCampaignResponse internal constructor(
    @JvmField val partnerApps: List<PlaytimePartnerApp>,
    val coinsSum: Int,
    @Deprecated("")
    @JvmField val promoEvent: PlaytimePromoEvent?
) {
    /**
     * Keeps coinsSum at 0 for callers that only pass apps and a promo event.
     */
    constructor(partnerApps: List<PlaytimePartnerApp>, event: PlaytimePromoEvent?) : this(
        partnerApps = partnerApps,
        coinsSum = 0,
        promoEvent = event
    )

    /**
     * Reads the deprecated promoEvent, so it stays usable while that field is kept.
     */
    fun hasPromoEvent() = promoEvent != null

    companion object {
        /**
         * An Empty Campaign List.
         */
        val EMPTY: PlaytimeCampaignResponse = PlaytimeCampaignResponse(emptyList(), null)
    }
}
