package com.fentavio.appsprize.ui

import com.fentavio.appsprize.data.AppsPrizeCore
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.viewmodels.NetworkEventListener

/**
 * This class forwards tracking events from [AptActivity] to the event manager, if there is one
 */
internal class SessionEventForwarder(private val aptActivity: AptActivity) : NetworkEventListener {

    override fun onNetworkEvent(type: AnalyticsEvent, properties: TrackProperties?, sessionId: String) {
        // The core is looked up on each event, and when it has no event manager the event is
        // dropped.
        AppsPrizeCore.getInstance(aptActivity.applicationContext)
            .eventManager
            ?.trackEvent(type, properties, sessionId)
    }
}
