/*
 * Shows a web view in a full-size box, with a progress spinner drawn while a shared visible flag
 * is true. The flag is passed to the web view when the view is created. The factory builds the
 * view once, attaches the optional JavaScript bridge and loads the optional URL.
 */
package com.fentavio.appsprize.ui.components

import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig

@Suppress("LongMethod")
@Composable
internal fun <T : Any> WebViewCompose(
    style: AppsPrizeStyleConfig,
    modifier: Modifier,
    url: String?,
    mobileInterface: MobileInterface<T>?
) {
    // Remembered so the flag survives recomposition; it starts true so the spinner shows from the
    // first frame.
    val visible = remember { mutableStateOf(true) }
    Box(modifier = Modifier.fillMaxSize()) {
        if (visible.value) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Color(style.highlightColor)
            )
        }
        // The factory runs once and the update is a no-op, so later changes to url or
        // mobileInterface never reach an existing web view.
        AndroidView(
            factory = { context ->
                AptWebView(context, VisibilityResetAction(visible)).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    mobileInterface?.let {
                        // Added before loadUrl so the bridge, named by its key, is present for the
                        // first page load.
                        addJavascriptInterface(it, it.key)
                    }
                    url?.let {
                        this.loadUrl(it)
                    }
                }
            },
            modifier = modifier,
            update = WebViewCallbackNoOp
        )
    }
}
