/*
 * Adds one fixed index to a shared set of selected indices and calls the callback only the first
 * time.
 */
package com.fentavio.appsprize.ui.content.onboarding

import androidx.compose.runtime.MutableState

internal class OnboardingIndexSelector(
    private val selectedIndices: MutableState<Set<Int>>,
    private val index: Int,
    private val onIndexSelected: (Int) -> Unit,
) {
    fun select() {
        if (index in selectedIndices.value) return
        // Replacing the set with a new one, rather than changing it in place, gives the state a
        // new value that its readers can observe.
        selectedIndices.value = selectedIndices.value + index
        onIndexSelected(index)
    }
}
