/*
 * Sends analytics events to the tracking endpoint without blocking the caller. trackEvent builds a
 * payload with the current session id and a timestamp in seconds, encodes it with the inherited
 * json instance, then posts it through sendRequest with the config token as the Authorization
 * header. Outcomes are only logged and nothing is returned to the caller.
 */
package com.fentavio.appsprize.data.managers.network

import android.content.Context
import com.android.volley.Request
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.AppConstants
import com.fentavio.appsprize.data.entity.EventPayload
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.storage.SessionState
import com.fentavio.appsprize.util.MessageLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal class EventTracker(
    context: Context,
    dispatcher: CoroutineDispatcher,
    config: AppsPrizeConfig,
    dataStorage: SessionState
) : BaseNetworkRequest(context, dispatcher, config, dataStorage) {

    /**
     * Public API to track analytics events.
     *
     * @param event The AnalyticsEvent to track
     * @param properties Additional properties describing the event, if any
     * @param eventInstanceId Value sent as the payload's event instance id, if any
     */
    fun trackEvent(
        event: AnalyticsEvent,
        properties: TrackProperties? = null,
        eventInstanceId: String? = null
    ) {
        // Each call starts a new scope on the given dispatcher and keeps no handle to it, so the
        // caller can neither await nor cancel the send.
        CoroutineScope(dispatcher).launch {
            // Any exception while building or encoding the payload is caught here and logged
            // below, and then no request is sent.
            val bodyResult: Result<JsonObject> = runCatching {
                // The payload's event time is the send time in whole seconds, e.g. 1500 ms becomes
                // 1.
                val timeStampInSeconds = java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                // The session id is read when the coroutine runs, not when trackEvent is called.
                val payload = EventPayload(
                    event = event,
                    eventTimeTs = timeStampInSeconds,
                    eventInstanceId = eventInstanceId,
                    eventSessionId = dataStorage.sessionId,
                    properties = properties
                )
                json.encodeToJsonElement(EventPayload.serializer(), payload).jsonObject
            }

            bodyResult
                .onFailure { t -> MessageLog.logError("track: body parse failed: ${t.localizedMessage}") }
                .getOrNull()
                ?.let { body ->
            sendRequest(
                AppConstants.instance.trackingEndpoint,
                Request.Method.POST,
                body,
                mapOf("Authorization" to config.token),
            ) { result ->
                result.onSuccess {
                    // Success and failure are only logged with the event name; no retry happens
                    // here.
                    MessageLog.logDebug("Track:event:$event:Success")
                }
                result.onFailure {
                    MessageLog.logError("Track:event:$event:Failure: ${it.localizedMessage}")
                }
            }
                }
        }
    }
}
