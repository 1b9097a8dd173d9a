/*
 * Keeps a style config and a notification item, and when invoked in a composition passes both
 * unchanged to InboxNavView.
 */
package com.fentavio.appsprize.ui.content.onboarding

import androidx.compose.runtime.Composable
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.ui.NotificationItem

internal class OnboardingPageStyledContent(
    private val style: AppsPrizeStyleConfig,
    private val page: NotificationItem,
) {
    @Composable
    operator fun invoke() = InboxNavView(style, page)
}
