/*
 * Callback delegating to navigator.navigateBack(), the same behavior as AptContentBackAction.
 */
package com.fentavio.appsprize.ui

internal class AptContentNavigateBackAction(private val navigator: AptNavController) : () -> Unit {
    override operator fun invoke() {
        navigator.navigateBack()
    }
}
