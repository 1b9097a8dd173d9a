package com.fentavio.appsprize.ui

/**
 * Pops back one destination.
 */
internal class AptContentNavigateBackAction(private val navigator: AptNavController) {
    operator fun invoke() {
        navigator.navigateBack()
    }
}
