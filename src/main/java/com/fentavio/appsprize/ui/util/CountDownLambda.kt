/*
 * Subtracts a fixed step from shared millisecond state, clamping at zero, and reports whether time
 * remains.
 */
package com.fentavio.appsprize.ui.util

import androidx.compose.runtime.MutableState

internal class CountDownLambda(
    private val state: MutableState<Long>,
    private val decrement: Long) : () -> Boolean {
    override fun invoke(): Boolean {
        val newValue = state.value - decrement
        state.value = if (newValue > 0) newValue else 0
        // From 1500 with step 1000: 500 and true, then 0 and false.
        return newValue > 0
    }
}
