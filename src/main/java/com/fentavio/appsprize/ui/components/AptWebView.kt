/*
 * Sets up a WebView for scripted pages and attaches two clients. One client sends page file-upload
 * requests to the hosting AptActivity and passes the picked URIs back. The other client calls
 * onLoaded after each finished page load. The pending WebView callback is kept in a field, and the
 * activity's result handler is set before the chooser intent is launched.
 */
package com.fentavio.appsprize.ui.components

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.fentavio.appsprize.ui.AptActivity
import com.fentavio.appsprize.util.ActivityResolver

@SuppressLint("SetJavaScriptEnabled", "Recycle")
class AptWebView(context: Context, val onLoaded: () -> Unit): WebView(context) {
    /**
     * This is null when the context does not resolve to an AptActivity, and file requests are then
     * answered as cancelled.
     */
    private val activity = ActivityResolver.findActivity(context) as? AptActivity

    init {
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            allowFileAccess = true
            setSupportZoom(true)
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE
        }
        isFocusable = true
        isFocusableInTouchMode = true
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        setBackgroundColor(Color.TRANSPARENT)
        webChromeClient = FileChooserClient()
        webViewClient = PageLoadClient()
    }

    private inner class FileChooserClient : WebChromeClient() {
        /**
         * Holds the WebView callback for the current chooser request; it is set back to null once
         * that request is answered.
         */
        private var fileCallback: ValueCallback<Array<Uri>>? = null

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // Clean up any previous file chooser instance
            fileCallback?.onReceiveValue(null)
            fileCallback = filePathCallback

            val intent = fileChooserParams?.createIntent() ?: return false

            try {
                activity?.let {
                    // The handler is set before launch so it exists when the result arrives, and
                    // it replaces any earlier handler on the activity.
                    it.onResultCallback = { result ->
                        if (result.resultCode == Activity.RESULT_OK) {
                            // parseResult turns the returned intent into URIs, while a non-OK
                            // result answers null, which WebView treats as a cancelled pick.
                            fileCallback?.onReceiveValue(
                                FileChooserParams.parseResult(
                                    result.resultCode,
                                    result.data
                                )
                            )
                        } else {
                            fileCallback?.onReceiveValue(null)
                        }
                        fileCallback = null
                    }
                    it.activityLauncher.launch(intent)
                } ?: run {
                    // With no activity to launch from, the request is answered as cancelled.
                    fileCallback?.onReceiveValue(null)
                    fileCallback = null
                }
                // Returning true tells WebView the callback will be answered later, either by the
                // result handler or with null above.
                return true
            } catch (e: ActivityNotFoundException) {
                fileCallback = null
                return false
            }
        }
    }

    private inner class PageLoadClient: WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Returning false lets the WebView load every URL itself instead of handing it
            // elsewhere.
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // This runs for each page that finishes loading, so onLoaded can fire more than once
            // during the view's life.
            onLoaded()
        }
    }
}
