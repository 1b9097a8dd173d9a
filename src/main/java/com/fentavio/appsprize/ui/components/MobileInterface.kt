/*
 * Exposes a data object to WebView JavaScript as a JSON string.
 */
package com.fentavio.appsprize.ui.components

import android.webkit.JavascriptInterface
import com.fentavio.appsprize.data.AppSupportData
import java.io.IOException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

internal class MobileInterface<T : Any>(
    data: T
) {
    val key = "MobileInterface"
    private val data: T
    private val serializer: SerializationStrategy<T>
    private val json by lazy {
        Json
    }

    init {
        // The serializer is always AppSupportData's, whatever T is; getData encodes data with it
        // on each call.
        this.serializer = AppSupportData.serializer() as SerializationStrategy<T>
        this.data = data
    }

    /**
     * JavaScript can call getData only because of the JavascriptInterface annotation.
     */
    @Throws(IOException::class)
    @JavascriptInterface
    fun getData(): String {
        return json.encodeToString(serializer, data)
    }
}
