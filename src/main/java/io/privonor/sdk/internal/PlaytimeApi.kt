package io.privonor.sdk.internal

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

/**
 * Blocking JSON calls to the partner server; run them off the main thread.
 */
internal class PlaytimeApi {

    companion object {
        const val BASE_URL = "https://prod.backend.example/sdk/custom/"

        /** System property that points the SDK at another server, such as a local stand-in. */
        const val BASE_URL_PROPERTY = "io.privonor.baseUrl"
    }

    @Throws(IOException::class, JSONException::class)
    fun get(path: String, query: Map<String, String>): JSONObject = send("GET", path, query, null)

    @Throws(IOException::class, JSONException::class)
    fun post(path: String, query: Map<String, String>, body: JSONObject): JSONObject =
        send("POST", path, query, body)

    private fun send(method: String, path: String, query: Map<String, String>, body: JSONObject?): JSONObject {
        val queryText = query.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        // The property is read on every call, so changing it takes effect without a restart.
        val base = System.getProperty(BASE_URL_PROPERTY, BASE_URL)
        // The '?' is always added, even for an empty query. For UserId "u 1" the URL ends in
        // ?UserId=u+1, because URLEncoder turns a space into '+'.
        val connection = URL("$base$path?$queryText").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = 15_000
            connection.readTimeout = 15_000
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                // Kotlin's toByteArray encodes the body as UTF-8.
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val code = connection.responseCode
            // A non-2xx status throws before the body is read, so an error body is never parsed.
            if (code !in 200..299) {
                throw IOException("HTTP $code from $path")
            }
            return JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        } finally {
            // Runs both on success and on every throw.
            connection.disconnect()
        }
    }
}
