/*
 * Sends JSON requests through a lazily created Volley queue and hands each raw response or error
 * back as a Result<String> on the given coroutine dispatcher. sendRequest builds a RequestContext,
 * merges its fields into the caller's body and signs the encoded body into an x-Authorization
 * header. It then queues a JsonStringRequest with a fixed retry policy. The json instance that
 * encodes bodies is public, so other code can reuse the same lenient settings.
 */
package com.fentavio.appsprize.data.managers.network

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.entity.RequestContext
import com.fentavio.appsprize.data.storage.SessionState
import com.fentavio.appsprize.util.HashUtils
import com.fentavio.appsprize.util.MessageLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal open class BaseNetworkRequest(
    val context: Context,
    val dispatcher: CoroutineDispatcher,
    val config: AppsPrizeConfig,
    val dataStorage: SessionState
) {

    
    /**
     * Builds the shared Json with LenientJsonConfig applied, so response fields a model lacks are
     * skipped instead of failing decoding.
     */
    private object DefaultJsonFactory : () -> Json { override fun invoke(): Json = Json { LenientJsonConfig(this) } }
    
    val json by lazy(DefaultJsonFactory)
    /**
     * The queue is created on the first sendRequest, not at construction.
     */
    private val requestQueue: RequestQueue by lazy { Volley.newRequestQueue(context) }

    
    /**
     * A Volley StringRequest that sends bodyText as UTF-8 and layers the JSON headers, the
     * caller's headers and the auth headers.
     */
    private class JsonStringRequest(
        method: Int,
        url: String,
        private val bodyText: String?,
        private val requestHeaders: Map<String, String>?,
        private val authHeaders: Map<String, String>?,
        listener: Response.Listener<String>,
        errorListener: Response.ErrorListener
    ) : StringRequest(method, url, listener, errorListener) {
        /**
         * A null body, whether none was given or its encoding failed, goes out as zero bytes.
         */
        override fun getBody() = bodyText?.toByteArray(Charsets.UTF_8) ?: ByteArray(0)
        override fun getHeaders(): Map<String, String> =
            mutableMapOf<String, String>(
                "Content-Type" to "application/json",
                "Accept" to "application/json"
            ).apply {
                // Later putAll calls replace earlier keys, so caller headers override the JSON
                // defaults and the auth header overrides both.
                requestHeaders?.let { putAll(it) }
                authHeaders?.let { putAll(it) }
            }
    }

    
    fun sendRequest(
        endpoint: String,
        method: Int,
        body: JsonObject? = null,
        headers: Map<String, String>? = null,
        onResult: (Result<String>) -> Unit
    ) {
        // This context is built on every call, and its requestTimestamp salts the signature below.
        val request = ClientInfoFactory.buildRequestContext(context, config, dataStorage)
        
        // On any failure bodyText stays null, so the request still goes out, but empty and
        // unsigned.
        val bodyText = runCatching {
            body?.let { bodyObject ->
                val merged = bodyObject.toMutableMap().apply { putAll(buildBaseProperties(request)) }
                json.encodeToString(JsonObject.serializer(), JsonObject(merged))
            }
        }.onFailure { throwable ->
            MessageLog.logError("BaseNetworkRequest: body base parse failed ${throwable.message}")
            throwable.printStackTrace()
        }.getOrNull()

        
        // Only requests with a body are signed. Token plus timestamp, for example "abc" and "123"
        // giving "abc123", is hashed, and that digest is appended to the exact body text before
        // SHA-256, so the sent body must match bodyText byte for byte.
        val authHeaders = bodyText?.let { jsonBody ->
            val tokenSalt = request.requestTimestamp
            val xAuthToken = HashUtils.md5Unpadded("${config.token}$tokenSalt")
            val xAuthorization = HashUtils.sha256Hex("$jsonBody$xAuthToken")
            mapOf("x-Authorization" to xAuthorization)
        }
        
        val volleyRequest = JsonStringRequest(
            method = method,
            url = endpoint,
            bodyText = bodyText,
            requestHeaders = headers,
            authHeaders = authHeaders,
            listener = { response -> deliverSuccess(onResult, response) },
            errorListener = { error -> deliverError(onResult, error) }
        )
        // Volley grows the timeout by the backoff multiplier on each retry. With the default
        // multiplier of 1, the three attempts wait 10, 20 and 40 seconds.
        volleyRequest.retryPolicy = DefaultRetryPolicy(
            10000, // 10 seconds timeout
            2, // 2 retries
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        volleyRequest.setShouldRetryConnectionErrors(true)
        // Server errors are retried as well, so a request that reached the server can arrive there
        // more than once.
        volleyRequest.setShouldRetryServerErrors(true)   
        // Caching is off, so every call goes to the network.
        volleyRequest.setShouldCache(false)
        requestQueue.add(volleyRequest)
    }

    
    /**
     * A throwaway scope moves the callback off Volley's delivery thread onto the dispatcher.
     * Nothing keeps the scope, so the callback cannot be cancelled from here.
     */
    private fun deliverSuccess(onResult: (Result<String>) -> Unit, response: String) {
        CoroutineScope(dispatcher).launch { onResult(Result.success(response)) }
    }
    private fun deliverError(onResult: (Result<String>) -> Unit, error: VolleyError) {
        CoroutineScope(dispatcher).launch { onResult(Result.failure(error)) }
    }

    
    /**
     * Flattens the RequestContext into top-level JSON fields. An encoding failure is logged and
     * yields an empty map, so the body is then sent without them.
     */
    fun buildBaseProperties(request: RequestContext): Map<String, JsonElement> {
        val propsResult = runCatching {
            val ctxJson = json.encodeToJsonElement(RequestContext.serializer(), request).jsonObject
            ctxJson.toMap()
        }.onFailure { throwable ->
            MessageLog.logError("track: base properties body parse failed: ${throwable.message}")
            throwable.printStackTrace()
        }
        return propsResult.getOrNull() ?: emptyMap()
    }
}
