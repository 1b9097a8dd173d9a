/*
 * Web view callback that does nothing, so AndroidView updates leave the view untouched.
 */
package com.fentavio.appsprize.ui.components

internal object WebViewCallbackNoOp : Function1<AptWebView, Unit> {
    override fun invoke(view: AptWebView) {}
}
