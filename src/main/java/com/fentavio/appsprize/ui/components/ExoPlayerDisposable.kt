/*
 * Releases an ExoPlayer when its DisposableEffect is disposed.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class ExoPlayerDisposable(private val player: ExoPlayer) : DisposableEffectResult {
    override fun dispose() {
        player.release()
    }
}
