/*
 * Builds the root screen: a full-size box tinted with the style config's secondary color and
 * padded by the safe-content insets, hosting the navigation graph. Four routes (OnBoarding,
 * Consent, UsageAccess and Main) go to rememberAptNavController together with a predicate built
 * from the display state and the permission view model's flows. Detail, Rank, FAQ and Support are
 * registered in the graph but are not in that list. Each destination builds its content by calling
 * a route function with the shared nav controller and style state, then invoking the returned
 * lambda with the back stack entry.
 */
package com.fentavio.appsprize.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.fentavio.appsprize.ui.viewmodels.LocalAptViewModel
import com.fentavio.appsprize.ui.viewmodels.LocalDisplayState
import com.fentavio.appsprize.ui.viewmodels.LocalPermissionViewModel

@Composable
internal fun AptContent() {
    val permissionViewModel = LocalPermissionViewModel.current
    val displayState = LocalDisplayState.current

    // The list is kept in remember, so the nav controller gets the same list instance on every
    // recomposition.
    val navRoutes = remember {
        listOf(
            AppRoute.OnBoarding, AppRoute.Consent, AppRoute.UsageAccess, AppRoute.Main
        )
    }
    // A queued screen is shown only while its feature is enabled and its permission is still missing.
    val isNavigationEnabled: (AptNavController, AppRoute) -> Boolean = { _, screen ->
        when (screen) {
            // Onboarding is skipped once it is done, even if the display state still
            // turns it on.
            AppRoute.OnBoarding -> {
                // The flow's value is read at the moment the predicate runs, so it reflects the
                // state at that call rather than at composition.
                displayState.onBoardingEnabled && !permissionViewModel.onboardingDoneFlow.value
            }
            AppRoute.Consent -> {
                displayState.consentEnabled && !permissionViewModel.consentGivenFlow.value
            }
            AppRoute.UsageAccess -> {
                // The usage-access screen is queued only for offerwall types that have time; it is
                // then skipped once usage access is granted.
                displayState.offerwallType.hasTime && !permissionViewModel.usageAccessGrantedFlow.value
            }
            else -> true
        }
    }
    val appNavController = rememberAptNavController(navRoutes, isNavigationEnabled)

    val offerwallViewModel = LocalAptViewModel.current
    // Because the style config is collected as State, a new secondary color recomposes the
    // background, and the same State object is handed to every route.
    val styleConfig = offerwallViewModel.styleConfig.collectAsState()

    // Only the top and bottom of the safe-content insets are applied here; the left and right
    // insets are not added as padding at this level.
    val windowInsets = WindowInsets.safeContent.asPaddingValues()

    Box(
        Modifier
            .fillMaxSize()
            .background(Color(styleConfig.value.secondaryColor))
            .padding(
                top = windowInsets.calculateTopPadding(),
                bottom = windowInsets.calculateBottomPadding()
            )
    ) {
        AptNavHost(navController = appNavController) {
            composable(AppRoute.Main.fullPath) {
                // On the Main route CollectActivity is composed first, with the fullscreen flag
                // and the onboarding-done value as read during this composition.
                CollectActivity(
                    offerwallViewModel,
                    displayState.fullscreenEnabled,
                    permissionViewModel.onboardingDoneFlow.value
                )
                // HomeRouteContent returns a composable lambda that is invoked right away with the
                // back stack entry; the other routes follow the same pattern.
                HomeRouteContent(
                    appNavController,
                    offerwallViewModel,
                    permissionViewModel,
                    displayState,
                    styleConfig
                )(it)
            }

            composable(
                AppRoute.OnBoarding.fullPath
            ) {
                AptContentHomeRoute(appNavController, styleConfig, permissionViewModel)(it)
            }

            composable(
                AppRoute.Consent.fullPath
            ) {
                AptContentRegisterRoute(appNavController, styleConfig, permissionViewModel)(it)
            }

            composable(
                AppRoute.UsageAccess.fullPath
            ) {
                // Unlike the onboarding and consent routes, this route gets no permission view
                // model, only the nav controller and style state.
                AptContentSettingsRoute(appNavController, styleConfig)(it)
            }

            // The Detail route declares its campaign_id argument as an Int.
            composable(
                AppRoute.Detail.fullPath,
                arguments = listOf(
                    navArgument(
                        "campaign_id",
                        AptContentCampaignIdArgument
                    )
                )
            ) {
                AptContentPrizeRoute(appNavController, offerwallViewModel, styleConfig)(it)
            }

            composable(
                AppRoute.Rank.fullPath
            ) {
                AptContentNotificationsRoute(appNavController, offerwallViewModel, styleConfig)(it)
            }

            composable(
                AppRoute.FAQ.fullPath
            ) {
                AptContentInfoRoute(appNavController, styleConfig)(it)
            }

            // The Support route also declares a campaign_id argument as an Int.
            composable(
                AppRoute.Support.fullPath,
                arguments = listOf(
                    navArgument(
                        "campaign_id",
                        AptContentIntArgument
                    )
                )
            ) {
                // Support declares its argument through AptContentIntArgument, while Detail uses
                // AptContentCampaignIdArgument, although both name it campaign_id.
                DetailRouteContent(appNavController, styleConfig)(it)
            }

        }
    }
}
