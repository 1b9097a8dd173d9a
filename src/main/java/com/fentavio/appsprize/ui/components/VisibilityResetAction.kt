/*
 * A callable that sets the given Boolean state to false, hiding whatever that state shows.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.runtime.MutableState

class VisibilityResetAction(private val visibleState: MutableState<Boolean>) : () -> Unit{
    override fun invoke() {
        visibleState.value = false
    }

}
