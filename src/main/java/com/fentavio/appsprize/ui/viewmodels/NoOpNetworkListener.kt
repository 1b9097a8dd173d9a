package com.fentavio.appsprize.ui.viewmodels

import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent

/**
 * No-op implementation of [NetworkEventListener] used as a fallback.
 */
internal class NoOpNetworkListener : NetworkEventListener {
    /**
     * No-op network event method.
     *
     * @param type User analytic event type.
     * @param trackProperties Trackable properties for unified trackable events.
     * @param sessionId Session ID that is sent for every event.
     */
    override fun onNetworkEvent(
        type: AnalyticsEvent,
        trackProperties: TrackProperties?,
        sessionId: String,
    ) {
        // No-op: no network event handling is performed.
    }
}
