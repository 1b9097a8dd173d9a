/*
 * Plays a looping video from a URI string and lets a tap pause or resume it. One remembered
 * ExoPlayer sends buffering and ready events into a shared playbackState. A LaunchedEffect turns
 * that state into play() or pause() calls. A tap on the surrounding Box flips the state between
 * Play and Pause, and a play icon fades in while paused. The player is released through
 * ExoPlayerDisposable when the composable leaves the composition.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.fentavio.appsprize.R

@Composable
fun AptVideoView(
    model: String,
    modifier: Modifier,
) {
    val context = LocalContext.current
    val playbackState = remember { mutableStateOf(PlaybackState.Loading) }
    // The player is remembered with no key, so it is built once and kept across recompositions; a
    // new model only swaps its media item.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            playWhenReady = true
            repeatMode = Player.REPEAT_MODE_ALL
            addListener(object : Player.Listener {
                // Only buffering and ready change the shared state; any other player state leaves
                // it as it was.
                override fun onPlaybackStateChanged(state: Int) {
                    when (state) {
                        Player.STATE_BUFFERING -> {
                            playbackState.value = PlaybackState.Loading
                        }

                        Player.STATE_READY -> {
                            playbackState.value = PlaybackState.Play
                        }

                        else -> {}
                    }
                }
            })
        }
    }

    // Keyed on model, so a new URI replaces the media item and prepares the player again;
    // playWhenReady then starts it once it is ready.
    LaunchedEffect(model) {
        player.setMediaItem(MediaItem.fromUri(model))
        player.prepare()
    }

    // Keyed on the same remembered player, so release happens only when the composable leaves the
    // composition.
    DisposableEffect(player) {
        ExoPlayerDisposable(player)
    }

    // Reruns on each state change; Loading issues no call and leaves the player as the buffering
    // path set it.
    LaunchedEffect(playbackState.value) {
        when (playbackState.value) {
            PlaybackState.Play -> player.play()
            PlaybackState.Pause -> player.pause()
            else -> Unit
        }
    }

    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .wrapContentSize()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) {
                // A tap during Loading keeps the state as it is, so only Play and Pause are
                // toggled.
                playbackState.value = when (playbackState.value) {
                    PlaybackState.Play -> PlaybackState.Pause
                    PlaybackState.Pause -> PlaybackState.Play
                    else -> playbackState.value
                }
            },
    ) {
        // The caller's modifier sizes the PlayerView, while the outer Box only wraps its content.
        AndroidView(
            factory = { context ->
                PlayerView(context).apply {
                    this.player = player
                    // The built-in controls are off, so pausing and resuming happen only through
                    // the Box's tap handler.
                    useController = false
                    setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS)
                }
            },
            modifier = modifier,
        )
        AnimatedVisibility(
            visible = playbackState.value == PlaybackState.Pause,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_play),
                contentDescription = "",
                tint = Color.White,
                modifier = Modifier.size(80.dp),
            )
        }
    }
}
