/*
 * Shows a four-step onboarding walkthrough: OnBoardingContent hands ComponentSwitcher a content
 * block that picks one sample screen per step index, wraps it in FadeAnimation and calls onEnd for
 * any other index. Each sample screen is built from the app's own components: filter row, offer
 * and active app items, inbox notification, bottom navigation. These are filled with the caller's
 * sample campaign or notification, so the user sees the real layout with hint text and
 * highlight-tinted arrows around it. Each step reports its index through OnboardingIndexSelector
 * in an effect keyed on the step. Each bottom navigation bar gets its own remembered tab state,
 * which starts at the tab that step describes.
 */
package com.fentavio.appsprize.ui.content.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.NotificationItem
import com.fentavio.appsprize.data.entity.ui.RewardItem
import com.fentavio.appsprize.ui.components.CampaignFilter
import com.fentavio.appsprize.ui.components.FadeAnimation
import com.fentavio.appsprize.ui.components.FilterViewContainer
import com.fentavio.appsprize.ui.components.ComponentSwitcher
import com.fentavio.appsprize.ui.content.campaign.active.ActiveAppItemView
import com.fentavio.appsprize.ui.content.campaign.offer.OfferAppItemView
import com.fentavio.appsprize.ui.content.inbox.InboxNotificationView
import com.fentavio.appsprize.ui.content.navigation.BottomNavigationContainer
import com.fentavio.appsprize.ui.screens.MainTab
import com.fentavio.appsprize.ui.screens.rememberBottomNavigationData
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.textStyle

//region Onboarding Content
@Composable
internal fun OnBoardingContent(
    style: AppsPrizeStyleConfig,
    sampleCampaign: CampaignItem,
    sampleNotification: NotificationItem,
    onStepChanged: (Int) -> Unit,
    onEnd: () -> Unit
) {
    // Each step runs its own content block, and the block receives the current step index.
    ComponentSwitcher(color = Color(style.primaryColor), count = 4) { step ->

        // Steps already reported through onStepChanged
        val reportedSteps = remember { mutableStateOf(emptySet<Int>()) }
        // Keyed on step, so the effect is launched again only when the index changes, not on every
        // recomposition. It passes the remembered set, the current index and the caller's callback
        // to OnboardingIndexSelector. The set is remembered inside this block, so it lives only as
        // long as that part of the composition.
        LaunchedEffect(step) {
            OnboardingIndexSelector(reportedSteps, step, onStepChanged).select()
        }

        // The indices 0 to 3 match the count = 4 passed to ComponentSwitcher. Any other index
        // calls onEnd() from an effect, once each time such an index becomes current.
        when (step) {
            // Step order is: filter row and offers tab, then the apps tab, then the sample offer
            // item, then the inbox tab.
            0 -> FadeAnimation {
                OfferNavView(style = style)
            }

            // Steps 1 and 2 both get sampleCampaign; only AppsNavView builds an altered copy of
            // it, inside its own body.
            1 -> FadeAnimation {
                AppsNavView(style = style, campaign = sampleCampaign)
            }

            2 -> FadeAnimation {
                CampaignView(style = style, campaign = sampleCampaign)
            }

            3 -> FadeAnimation {
                InboxNavView(style = style, notification = sampleNotification)
            }

            else -> LaunchedEffect(step) { onEnd() }
        }
    }
}

/**
 * Shows the sample campaign as an offer item at the top, with a highlight-tinted arrow under it
 * and a bold centred hint in primary colour below that. No bottom navigation bar is drawn on this
 * step.
 */
@Composable
internal fun CampaignView(style: AppsPrizeStyleConfig, campaign: CampaignItem) {
    // The transparent background lets whatever ComponentSwitcher draws behind it show through. The
    // 80dp top and bottom padding is shared by every step except AppsNavView, which uses 60dp at
    // the top.
    Column(modifier = Modifier
        .fillMaxSize()
        .background(color = Color.Transparent)
        .padding(start = 20.dp, top = 80.dp, end = 20.dp, bottom = 80.dp),
        verticalArrangement = Arrangement.Top) {

        // Not weighted, so the item keeps its measured height and the weighted column below takes
        // all the height left over.
        OfferAppItemView(
            style = style,
            item = campaign,
            onContainerClick = OnboardingItemTapHandler,
            onDetailClick = OnboardingItemLongPressHandler,
            onPlayClick = OnboardingItemFocusHandler
        )

        Column(modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {

            // With wrapContentSize, the icon keeps its painter's size, and the 24dp padding adds
            // space on all four sides around the arrow.
            Icon(
                painter = painterResource(id = R.drawable.apt_onboarding_arrow_2),
                contentDescription = null,
                Modifier
                    .wrapContentSize()
                    .padding(24.dp),
                tint = Color(style.highlightColor)
            )

            // weight(1f) inside the inner column gives the text box whatever height is left under
            // the arrow, and the text is pinned to its top, right under the arrow.
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                Text(
                    text = localizedString(AppTextKey.apt_onboarding_offer_desc),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.TopCenter),
                    color = Color(style.primaryColor),
                    fontSize = 24.dpTextUnit,
                    textAlign = TextAlign.Center,
                    style = textStyle(style.typeface, FontWeight.Bold))
            }
        }
    }
}

/**
 * Shows the campaign filter row at the top and the bottom navigation bar at the bottom. Between
 * them are two equal areas: an arrow with a hint about filters, and a hint with an arrow about the
 * offers tab.
 */
@Composable
internal fun OfferNavView(style: AppsPrizeStyleConfig) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(color = Color.Transparent)
        .padding(start = 20.dp, top = 80.dp, end = 20.dp, bottom = 80.dp),
        verticalArrangement = Arrangement.SpaceBetween) {

        // The list is rebuilt on each recomposition. Both entries are unlocked, so the sample row
        // does not show either filter as locked.
        val campaignFilters = listOf(
            CampaignFilter(type = CampaignFilter.CampaignFilterType.Time,
                text = localizedString(AppTextKey.apt_campaign_filter_time),
                locked = false),
            CampaignFilter(type = CampaignFilter.CampaignFilterType.Task,
                text = localizedString(AppTextKey.apt_campaign_filter_task),
                locked = false)
        )

        // The third argument is a list that holds only the Time type; it is passed as given.
        FilterViewContainer(
            style,
            campaignFilters,
            listOf(CampaignFilter.CampaignFilterType.Time),
            OnboardingComponentEventHandler
        )

        // Both middle columns have weight(1f), so together they take all the height the filter row
        // and nav bar leave free, and SpaceBetween has no spare space to spread. Example: 800dp
        // screen minus 160dp padding is 640dp; with a 50dp filter row and a 70dp bar, each column
        // gets (640 − 120) / 2 = 260dp.
        Column(modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {

            Icon(
                painter = painterResource(id = R.drawable.apt_onboarding_arrow_1),
                contentDescription = null,
                Modifier
                    .wrapContentSize()
                    .padding(24.dp),
                tint = Color(style.highlightColor)
            )

            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                Text(
                    text = localizedString(AppTextKey.apt_onboarding_filter_desc),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.TopCenter),
                    color = Color(style.primaryColor),
                    fontSize = 24.dpTextUnit,
                    textAlign = TextAlign.Center,
                    style = textStyle(style.typeface, FontWeight.Bold))
            }
        }

        // Here the order is reversed from the column above: the text box comes first and is
        // aligned to its bottom, so the hint sits just above the arrow, which is the last item and
        // nearest the nav bar.
        Column(modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {

            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                Text(
                    text = localizedString(AppTextKey.apt_onboarding_offer_nav_desc),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.BottomCenter),
                    color = Color(style.primaryColor),
                    fontSize = 24.dpTextUnit,
                    textAlign = TextAlign.Center,
                    style = textStyle(style.typeface, FontWeight.Bold))
            }

            Icon(
                painter = painterResource(id = R.drawable.apt_onboarding_arrow_0),
                contentDescription = null,
                Modifier
                    .wrapContentSize()
                    .padding(10.dp),
                tint = Color(style.highlightColor)
            )
        }

        // The 2dp border uses the primary colour at 30% alpha and the 12dp rounded corners to
        // frame the sample bar; the Box wraps the bar's own size.
        Box(modifier = Modifier
            .border(
                width = 2.dp,
                color = Color(style.primaryColor).copy(alpha = 0.3f),
                shape = RoundedCornerShape(12.dp)
            )) {
            // Held in remember so the selection survives recomposition of this step; it starts at
            // MainTab.Offers. The same tab-state pattern is repeated in the other two navigation
            // steps with their own tab.
            val state = remember { mutableStateOf(MainTab.Offers) }
            BottomNavigationContainer(style,
                rememberBottomNavigationData(style, null),
                state,
                false)
        }
    }
}

/**
 * Lays out, from top to bottom: a hint with an arrow, the sample campaign as an active app item, a
 * second hint with an arrow, and the bottom navigation bar with MainTab.Apps as its starting tab.
 */
@Composable
internal fun AppsNavView(style: AppsPrizeStyleConfig, campaign: CampaignItem) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(color = Color.Transparent)
        .padding(start = 20.dp, top = 60.dp, end = 20.dp, bottom = 80.dp),
        verticalArrangement = Arrangement.SpaceBetween) {

        // The sample campaign's reward config is swapped for an empty reward list for this step
        // only, so ActiveAppItemView shows no reward rows. The campaign the caller passed in stays as
        // it is, and CampaignView still gets it unchanged.
        val campaignRewards = RewardItem(campaignId = campaign.id, completedRewards = listOf())
        // copy keeps every other field of the sample campaign; the new RewardItem carries the same
        // campaign.id, so the two still refer to the same campaign.
        val onboardingCampaign = campaign.copy(rewardItem = campaignRewards)

        // In this upper column the text comes first and the arrow last. The arrow has a fixed 60dp
        // height and wraps its width, so it points down at the item below it.
        Column(modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {

            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                Text(
                    text = localizedString(AppTextKey.apt_onboarding_app_desc),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.TopCenter),
                    color = Color(style.primaryColor),
                    fontSize = 24.dpTextUnit,
                    textAlign = TextAlign.Center,
                    style = textStyle(style.typeface, FontWeight.Bold))
            }

            Icon(
                painter = painterResource(id = R.drawable.apt_onboarding_arrow_2),
                contentDescription = null,
                Modifier
                    .padding(8.dp)
                    .wrapContentWidth()
                    .height(60.dp),
                tint = Color(style.highlightColor)
            )
        }

        // Placed between the two weighted columns, so the item keeps its measured height and sits
        // wherever the two equal weights leave it.
        ActiveAppItemView(
            style = style,
            item = onboardingCampaign,
            onDetailClick = OnboardingItemIgnoredHandler,
            onContainerClick = OnboardingItemDismissHandler,
            onPlayButtonClick = OnboardingItemSkipHandler)

        // The text box inside has weight(1f) and takes all free height, so the arrow with its
        // fixed 50dp height always ends up at the bottom of this column, just above the nav bar.
        Column(modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally) {

            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                Text(
                    text = localizedString(AppTextKey.apt_onboarding_app_nav_desc),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.BottomCenter),
                    color = Color(style.primaryColor),
                    fontSize = 24.dpTextUnit,
                    textAlign = TextAlign.Center,
                    style = textStyle(style.typeface, FontWeight.Bold))
            }

            Icon(
                painter = painterResource(id = R.drawable.apt_onboarding_arrow_0),
                contentDescription = null,
                Modifier
                    .padding(8.dp)
                    .wrapContentWidth()
                    .height(50.dp),
                tint = Color(style.highlightColor)
            )
        }

        Box(modifier = Modifier
            .border(
                width = 2.dp,
                color = Color(style.primaryColor).copy(alpha = 0.3f),
                shape = RoundedCornerShape(12.dp)
            )) {
            // The tab state is created inline with remember; it keeps its value across
            // recompositions and starts at MainTab.Apps.
            BottomNavigationContainer(style,
                rememberBottomNavigationData(style, null),
                remember { mutableStateOf(MainTab.Apps) },
                false)
        }
    }
}

/**
 * Shows the sample notification at the top in a fixed-height slot. Below it, a bottom-aligned hint
 * and an arrow fill the weighted middle, above the bottom navigation bar with MainTab.Inbox as its
 * starting tab.
 */
@Composable
internal fun InboxNavView(style: AppsPrizeStyleConfig, notification: NotificationItem) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(color = Color.Transparent)
        .padding(start = 20.dp, top = 80.dp, end = 20.dp, bottom = 80.dp),
        verticalArrangement = Arrangement.SpaceBetween) {

        // The fixed 90dp height holds the notification row to one size, whatever the
        // notification's content.
        Box(modifier = Modifier
            .height(90.dp)
            .fillMaxWidth()) {
            // The third argument is an empty lambda, so calling it does nothing on this step.
            InboxNotificationView(style, notification, {})
        }

        // This column alone takes the height left between the notification slot and the nav bar.
        // Its text box is weighted and aligned to its bottom, so the hint sits right above the
        // arrow.
        Column(modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {

            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                Text(
                    text = localizedString(AppTextKey.apt_onboarding_inbox_nav_desc),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.BottomCenter),
                    color = Color(style.primaryColor),
                    fontSize = 24.dpTextUnit,
                    textAlign = TextAlign.Center,
                    style = textStyle(style.typeface, FontWeight.Bold))
            }

            Icon(
                painter = painterResource(id = R.drawable.apt_onboarding_arrow_4),
                contentDescription = null,
                Modifier
                    .wrapContentSize()
                    .padding(12.dp),
                tint = Color(style.highlightColor)
            )
        }

        Box(modifier = Modifier
            .border(
                width = 2.dp,
                color = Color(style.primaryColor).copy(alpha = 0.3f),
                shape = RoundedCornerShape(12.dp)
            )) {
            // Same bordered bar as the other steps, with its own remembered tab state that starts
            // at MainTab.Inbox.
            BottomNavigationContainer(style,
                rememberBottomNavigationData(style, null),
                remember { mutableStateOf(MainTab.Inbox) },
                false)
        }
    }
}
//endregion
