/*
 * Serializable analytics record holding the event, its timestamp, optional session and instance
 * ids, and optional properties written under payload, which default to null when not given.
 */
package com.fentavio.appsprize.data.entity

import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class EventPayload(
    @SerialName("event_name")
    val event: AnalyticsEvent,
    @SerialName("event_time_ts")
    val eventTimeTs: Long,
    @SerialName("event_session_id")
    val eventSessionId: String?,
    @SerialName("event_instance_id")
    val eventInstanceId: String?,
    @SerialName("payload")
    val properties: TrackProperties? = null
)
