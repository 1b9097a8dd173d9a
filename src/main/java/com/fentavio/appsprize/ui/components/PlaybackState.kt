/*
 * Three playback phases: loading, playing and paused.
 */
package com.fentavio.appsprize.ui.components

internal enum class PlaybackState {
    Loading,
    Play,
    Pause
}
