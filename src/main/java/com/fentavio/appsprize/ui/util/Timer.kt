/*
 * Provides duration helpers and a composable countdown. The countdown fixes the remaining time to
 * the target once. A one-time effect then waits an interval, lets a CountDownLambda subtract it
 * from the shared state, and repeats while time remains. Readers of the returned state recompose
 * on each tick.
 */
package com.fentavio.appsprize.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

// Splits a duration in milliseconds into days, hours and minutes
fun splitDuration(duration: Long):  Triple<Long, Long, Long> {
    // 90061000 ms gives 1 day, 1 hour and 1 minute; seconds are dropped.
    val day          = duration / 86400000
    val millisInDay  = duration % 86400000
    val hour         = millisInDay / 3600000
    // A remainder of the full duration equals the in-day remainder, because a day is a whole
    // number of hours.
    val millisInHour = duration % 3600000
    val minute = millisInHour / 60000
    return Triple(day, hour, minute)
}

fun formatDuration(millis: Long): String {
    if (millis <= 0) return "00:00:00"

    // Hours are not wrapped at 24, so 90061000 ms formats as 25:01:01.
    val hours = TimeUnit.MILLISECONDS.toHours(millis)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
    val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60

    return String.format("%02d:%02d:%02d", hours, minutes, seconds)
}

@Composable
fun rememberCountDownTimer(targetTimestamp: Long?, duration: Long): MutableState<Long> {
    // Keyed on nothing, so a later targetTimestamp is ignored after the first composition.
    val timeLeft = remember {
        val currentTime = System.currentTimeMillis()
        mutableStateOf(
            if (targetTimestamp != null && targetTimestamp > currentTime) {
                targetTimestamp - currentTime
            } else {
                0L
            }
        )
    }
    val countDownLambda = remember(timeLeft, duration) { CountDownLambda(timeLeft, duration) }
    OnLaunchTimer(duration, countDownLambda)
    return timeLeft
}

@Composable
fun OnLaunchTimer(duration: Long, onUpdate: () -> Boolean) {
    // Keyed on Unit, so the loop starts once and keeps the first duration and callback. Each
    // update follows a full interval.
    LaunchedEffect(Unit) {
        do {
            delay(duration)
        } while (onUpdate())
    }
}
