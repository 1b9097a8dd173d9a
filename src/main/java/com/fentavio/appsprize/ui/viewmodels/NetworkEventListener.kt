package com.fentavio.appsprize.ui.viewmodels

import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent

/**
 * Listener interface for receiving user analytic events.
 * Implementers of this interface can handle trackable network events and properties.
 */
internal fun interface NetworkEventListener {
    /**
     * Called when a user analytic event occurs.
     *
     * @param type User analytic event type.
     * @param trackProperties Trackable properties for unified trackable events.
     * @param sessionId Session ID that is sent for every event.
     */
    fun onNetworkEvent(
        type: AnalyticsEvent,
        trackProperties: TrackProperties?,
        sessionId: String,
    )
}
