/*
 * Callback that navigates to AppRoute.Main with a null arguments map when invoked.
 */
package com.fentavio.appsprize.ui

internal class AptContentMainNavigateAction(private val navigator: AptNavController) : () -> Unit {
    override operator fun invoke() {
        navigator.navigateTo(AppRoute.Main, null)
    }
}
