/*
 * A shared zero-argument callback whose invocation does nothing and returns Unit.
 */
package com.fentavio.appsprize.ui.content.onboarding

internal object OnboardingEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
