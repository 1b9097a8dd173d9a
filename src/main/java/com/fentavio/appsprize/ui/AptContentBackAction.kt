/*
 * Zero-argument callback that pops one screen by calling navigator.navigateBack() each time it is
 * invoked.
 */
package com.fentavio.appsprize.ui

internal class AptContentBackAction(private val navigator: AptNavController) : () -> Unit {
    override operator fun invoke() {
        navigator.navigateBack()
    }
}
