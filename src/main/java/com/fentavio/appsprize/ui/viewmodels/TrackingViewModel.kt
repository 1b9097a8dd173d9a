package com.fentavio.appsprize.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel responsible for handling analytics tracking events.
 * Manages the session state and forwards events to the event listener.
 *
 * @param eventListener Listener for receiving network analytic events.
 */
internal class TrackingViewModel(
    val eventListener: NetworkEventListener,
) : ViewModel() {
    /**
     * Fixed for the life of this view model, so every event it sends shares one session id.
     */
    private val sessionId = UUID.randomUUID().toString()
    /**
     * Ids already reported as impressions this session, so each id is sent at most once.
     */
    val impressedCampaignIds = MutableStateFlow<Set<Int>>(emptySet())

    /** Forwards the event together with this session's id on the IO dispatcher. */
    internal fun sendEvent(
        type: AnalyticsEvent,
        properties: TrackProperties? = null,
    ) {
        // The listener may do blocking work, so it runs off the main thread; events are dropped
        // once viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.IO) {
            eventListener.onNetworkEvent(type, properties, sessionId)
        }
    }

    /** Constants used throughout the TrackingViewModel. */
    companion object {
        /** Default integer value. */
        internal const val DEFAULT_VALUE: Int = 0
    }
}
