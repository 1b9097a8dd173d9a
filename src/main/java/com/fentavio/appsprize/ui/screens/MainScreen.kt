/*
 * Builds the offerwall's main screen: a tab area driven by its own nested NavHost, a bottom
 * navigation bar, and promotion and notification dialogs drawn over them. The selectedTab state is
 * shared by the bottom bar and the notification dialog, and a LaunchedEffect keyed on it moves the
 * inner tab controller, so every tab switch passes through that state. Center splits the campaign
 * list in two by whether rewardItem is null and gives each part to its own tab. Clicks that leave
 * the tabs go up as callbacks to the outer AptNavController, which opens the detail, FAQ, rank,
 * usage-access and consent routes.
 */
package com.fentavio.appsprize.ui.screens

import android.content.Intent
import android.provider.Settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.OfferwallStatus
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.InboxItem
import com.fentavio.appsprize.data.entity.ui.NotificationItem
import com.fentavio.appsprize.data.entity.ui.PromotionItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.AppRoute
import com.fentavio.appsprize.ui.AptNavController
import com.fentavio.appsprize.ui.content.banner.NotificationDialog
import com.fentavio.appsprize.ui.content.banner.PromotionDialog
import com.fentavio.appsprize.ui.content.cta.PromotionFloatingButton
import com.fentavio.appsprize.ui.content.cta.RankFloatingButton
import com.fentavio.appsprize.ui.content.navigation.BottomNavigationData
import com.fentavio.appsprize.ui.content.navigation.BottomNavigationContainer
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.viewmodels.LocalAptViewModel
import com.fentavio.appsprize.ui.viewmodels.LocalPermissionViewModel
import com.fentavio.appsprize.ui.viewmodels.LocalTrackingViewModel
import com.fentavio.appsprize.ui.viewmodels.LocalLocalization
import com.fentavio.appsprize.util.findActivity

/**
 * The outer navController handles full-screen routes, while the tabNavController created below
 * handles only the three tabs; the State parameters are read during composition, so value changes
 * recompose the parts that read them.
 */
@Composable
internal fun MainScreen(
    style: AppsPrizeStyleConfig,
    campaignState: State<List<CampaignItem>?>,
    userState: State<OfferwallStatus?>,
    notificationState: State<InboxItem?>,
    promotionState: State<PromotionItem?>,
    navController: AptNavController
) {
    val context = LocalContext.current
    val trackingViewModel = LocalTrackingViewModel.current
    val tabNavController = rememberNavController()
    val navigationItems = rememberBottomNavigationData(style, notificationState.value?.inbox)

    // The initializer runs only when nothing was saved, and the current route string must equal a
    // MainTab name because valueOf is used; with no destination yet the selection falls back to
    // Offers.
    val selectedTab = rememberSaveable {
        val route = tabNavController.currentDestination?.route
        mutableStateOf(route?.let { MainTab.valueOf(it) } ?: MainTab.Offers)
    }

    // Keyed on the promotion value, so each new non-null promotion reopens the dialog and a null
    // one hides it; for example, promotion A shows it, closing sets false, and it stays closed
    // until B arrives.
    val promotionSheetState = rememberSaveable(promotionState.value) {
        mutableStateOf(promotionState.value != null)
    }
    // Same rule as above, keyed on the banner only, so inbox changes that keep the same banner do
    // not reopen a dismissed notification.
    val notificationSheetState = rememberSaveable(notificationState.value?.banner) {
        mutableStateOf(notificationState.value?.banner != null)
    }

    // Runs on first composition and after every tab change; the route check keeps a selection of
    // the tab already shown from navigating again.
    LaunchedEffect(selectedTab.value) {
        if (tabNavController.currentDestination?.route == selectedTab.value.name) return@LaunchedEffect
        tabNavController.navigate(selectedTab.value.name) {
            // launchSingleTop keeps repeated selections of one tab from stacking duplicate
            // entries.
            launchSingleTop = true
            restoreState = true
            popUpTo(0)
        }
    }

    // Center takes weight(1f), so it fills whatever height the bottom bar leaves.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(Color(style.secondaryColor)),
        verticalArrangement = Arrangement.Top
    ) {
        // onDetailSheetClicked turns the Int id into a string under "campaign_id"; the Offers,
        // Apps and Inbox tabs all report selections through it.
        Center(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            style = style,
            navController = tabNavController,
            campaignState = campaignState,
            userState = userState,
            notificationState = notificationState,
            promotionState = promotionState,
            onDetailSheetClicked = {
                navController.navigateTo(
                    AppRoute.Detail,
                    mapOf("campaign_id" to it.toString())
                )
            },
            onFAQClicked = {
                trackingViewModel.sendEvent(AnalyticsEvent.FAQClicked, null)
                navController.navigateTo(AppRoute.FAQ, null)
            },
            onVpnClicked = {
                val intent = Intent(Settings.ACTION_VPN_SETTINGS)
                context.findActivity()?.startActivityForResult(intent, 1)
            },
            onRankClicked = {
                trackingViewModel.sendEvent(AnalyticsEvent.UserScoreIconClicked, null)
                navController.navigateTo(AppRoute.Rank, null)
            },
            onPromotionClicked = {
                trackingViewModel.sendEvent(AnalyticsEvent.PromotionIconClicked, null)
                promotionSheetState.value = true
            },
            onUsageClicked = {
                navController.navigateTo(AppRoute.UsageAccess, null)
            },
            onConsentClicked = {
                navController.navigateTo(AppRoute.Consent, null)
            }
        )

        // The bar receives the selectedTab state object rather than its value, so a change it
        // makes reaches the LaunchedEffect above.
        BottomNavigationContainer(
            style = style,
            items = navigationItems,
            selectState = selectedTab
        )
    }

    // The trailing lambda closes the dialog by setting the flag to false, and because the remember
    // key is unchanged the dialog stays hidden until a different promotion arrives.
    PromotionDialog(
        style = style,
        promotion = promotionState.value,
        visible = promotionSheetState.value
    ) {
        promotionSheetState.value = false
    }
    // onClick ignores its argument and selects the Apps tab, and the LaunchedEffect then performs
    // the navigation.
    NotificationDialog(
        style,
        notificationState.value?.banner,
        notificationSheetState.value,
        onClose = {
            notificationSheetState.value = false
        },
        onClick = { _ ->
            selectedTab.value = MainTab.Apps
        })
}

/**
 * Each label uses the style override when it is non-null and otherwise the localized text; only
 * the Inbox entry carries the unread flag, and Offers and Apps always pass false.
 */
@Composable
internal fun rememberBottomNavigationData(
    style: AppsPrizeStyleConfig,
    list: List<NotificationItem>?
): List<BottomNavigationData> {
    // Localization is read only to serve as a remember key below, so a language change rebuilds
    // the list.
    val localization = LocalLocalization.current

    val offerNavText = style.offersTitleText ?: localizedString(AppTextKey.apt_nav_offers)
    val offerNavIcon = ImageVector.vectorResource(R.drawable.apt_icon_offer)
    val appNavText = style.appsTitleText ?: localizedString(AppTextKey.apt_nav_apps)
    val appNavIcon = ImageVector.vectorResource(R.drawable.apt_icon_game)
    val inboxNavText = localizedString(AppTextKey.apt_nav_inbox)
    val inboxNavIcon = ImageVector.vectorResource(R.drawable.apt_icon_inbox)

    // True when at least one item has hasRead false; a null or empty list gives false, and for
    // example [read, unread] gives true.
    val hasUnread = remember(list) {
        list?.firstOrNull { !it.hasRead } != null
    }

    // The texts and icons are not remember keys. The list keeps the values captured when style,
    // localization or the unread flag last changed.
    return remember(
        style,
        localization,
        hasUnread
    ) {
        listOf(
            BottomNavigationData(
                MainTab.Offers,
                offerNavText,
                offerNavIcon,
                false
            ),
            BottomNavigationData(
                MainTab.Apps,
                appNavText,
                appNavIcon,
                false
            ),
            BottomNavigationData(
                MainTab.Inbox,
                inboxNavText,
                inboxNavIcon,
                hasUnread
            )
        )
    }
}

/**
 * Hosts the tab NavHost and overlays the floating promotion and rank buttons on it; it forwards
 * the callbacks it receives rather than handling them.
 */
@Composable
internal fun Center(
    modifier: Modifier,
    style: AppsPrizeStyleConfig,
    navController: NavHostController,
    campaignState: State<List<CampaignItem>?>,
    userState: State<OfferwallStatus?>,
    notificationState: State<InboxItem?>,
    promotionState: State<PromotionItem?>,
    onDetailSheetClicked: (Int) -> Unit,
    onFAQClicked: () -> Unit,
    onVpnClicked: () -> Unit,
    onRankClicked: () -> Unit,
    onPromotionClicked: () -> Unit,
    onUsageClicked: () -> Unit,
    onConsentClicked: () -> Unit
) {
    // Keyed on the State object, not its value, so the remembered derivedStateOf rereads
    // campaignState.value and refilters whenever the list changes; a null list becomes empty.
    val campaignsWithoutLink = remember(campaignState) {
        derivedStateOf {
            campaignState.value?.filter { it.rewardItem == null } ?: emptyList()
        }
    }
    // The complement of the list above: each campaign goes to exactly one tab, Offers when
    // rewardItem is null and Apps when it is set.
    val campaignsWithLink = remember(campaignState) {
        derivedStateOf {
            campaignState.value?.filter { it.rewardItem != null } ?: emptyList()
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        val context = LocalContext.current
        val uriHandler = LocalUriHandler.current
        val offerwallViewModel = LocalAptViewModel.current
        val permissionViewModel = LocalPermissionViewModel.current
        val trackingViewModel = LocalTrackingViewModel.current
        // The route strings must equal the MainTab names, because MainScreen navigates with
        // selectedTab.value.name, and "Offers" matches the default selection.
        NavHost(
            navController = navController,
            startDestination = "Offers"
        ) {
            // Each tab content builder is called with its dependencies, and the value it returns
            // is then invoked with the back stack entry.
            composable(
                route = "Offers",
                content = { entry ->
                    OffersTabContent(
                        trackingViewModel = trackingViewModel,
                        styleConfig = style,
                        campaigns = campaignsWithoutLink,
                        promotionState = promotionState,
                        onCampaignSelected = onDetailSheetClicked,
                        onFAQClicked = onFAQClicked,
                        onVPNClicked = onVpnClicked,
                        onUsageClicked = onUsageClicked,
                        onConsentClicked = onConsentClicked,
                        permissionViewModel = permissionViewModel,
                        offerwallViewModel = offerwallViewModel,
                        uriHandler = uriHandler
                    )(entry)
                }
            )
            composable(
                route = "Apps",
                content = { entry ->
                    ActiveCampaignsTabContent(
                        trackingViewModel = trackingViewModel,
                        styleConfig = style,
                        campaigns = campaignsWithLink,
                        onCampaignSelected = onDetailSheetClicked,
                        context = context,
                    )(entry)
                }
            )
            // The Inbox tab reads notificationState directly instead of a derived list, and a
            // notification selection opens the same Detail route as a campaign.
            composable(
                route = "Inbox",
                content = { entry ->
                    InboxTabContent(
                        trackingViewModel = trackingViewModel,
                        styleConfig = style,
                        inboxState = notificationState,
                        onNotificationSelected = onDetailSheetClicked,
                    )(entry)
                }
            )
        }

        // This column lies inside the weighted Box, so the buttons sit at its bottom-right corner
        // above the bottom bar, with promotion over rank and 8dp between them.
        Column(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            PromotionFloatingButton(
                style,
                Modifier,
                promotionState.value,
                onPromotionClicked
            )

            RankFloatingButton(
                Modifier,
                userState.value,
                onRankClicked
            )
        }
    }
}
