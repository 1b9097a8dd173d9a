package com.fentavio.appsprize.ui.viewmodels

import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent

/**
 * Internal helper for emitting campaign impression events for ids that have not been tracked yet.
 *
 * @param campaigns Campaigns currently rendered in the UI.
 * @param trackingViewModel ViewModel used to update tracking state and emit analytics events.
 */
internal suspend fun trackCampaignImpressions(
    campaigns: List<CampaignItem>,
    trackingViewModel: TrackingViewModel,
) {
    val currentIds = campaigns.map { it.id }
    val trackedIds = trackingViewModel.impressedCampaignIds.value
    // List minus set keeps order and duplicates: ids [1, 2, 2, 3] with tracked {2} give [1, 3].
    val newIds = currentIds - trackedIds

    // Nothing is sent when every rendered id was already tracked.
    if (newIds.isNotEmpty()) {
        // The set is updated before sending so a later call does not report the same ids again.
        trackingViewModel.impressedCampaignIds.value = trackedIds + newIds

        trackingViewModel.sendEvent(
            type = AnalyticsEvent.CampaignImpression,
            properties = TrackProperties(campaignIds = newIds),
        )
    }
}
