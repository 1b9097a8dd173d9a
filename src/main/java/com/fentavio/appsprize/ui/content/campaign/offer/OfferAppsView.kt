/*
 * Builds the offers screen of the offerwall in Jetpack Compose. OfferAppsView reads consent,
 * usage-access and VPN state from the permission view model and splits the campaigns into time and
 * task lists. It picks a filter and a sort order, and reports each change of either to the
 * tracking view model. It then draws the banner from TopBar, a title row with filter chips, and an
 * order selector shown only for task campaigns. Last comes one body: a VPN fallback, an empty
 * fallback, a consent-locked list, or the full list from OfferCenterView with a promotion
 * countdown header.
 */
package com.fentavio.appsprize.ui.content.campaign.offer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap
import com.fentavio.appsprize.config.AppsPrizeOfferwallType
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.CampaignType
import com.fentavio.appsprize.data.entity.ui.PromotionItem
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.components.AptAsyncImage
import com.fentavio.appsprize.ui.components.AptButtonContentStyle
import com.fentavio.appsprize.ui.components.AptButtonStyle
import com.fentavio.appsprize.ui.components.AptOutlineButton
import com.fentavio.appsprize.ui.components.CampaignFilter
import com.fentavio.appsprize.ui.components.CampaignLazyColumn
import com.fentavio.appsprize.ui.components.CampaignOrder
import com.fentavio.appsprize.ui.components.FilterViewContainer
import com.fentavio.appsprize.ui.components.OrderViewContainer
import com.fentavio.appsprize.ui.components.TimerIcon
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.formatDuration
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.rememberCountDownTimer
import com.fentavio.appsprize.ui.util.textStyle
import com.fentavio.appsprize.ui.viewmodels.LocalDisplayState
import com.fentavio.appsprize.ui.viewmodels.LocalPermissionViewModel
import com.fentavio.appsprize.ui.viewmodels.LocalTrackingViewModel
import com.fentavio.appsprize.ui.viewmodels.trackCampaignImpressions
import kotlinx.coroutines.launch

/**
 * Screen entry point: derives the lists, filter and order from `data` and permission state, then
 * picks the body. Each callback is passed straight through to the child views, and no navigation
 * happens here.
 */
@Composable
internal fun OfferAppsView(
    style: AppsPrizeStyleConfig,
    data: List<CampaignItem>,
    promotion: PromotionItem?,
    onItemClick: (CampaignItem) -> Unit,
    onButtonClicked: (CampaignItem) -> Unit,
    onFAQClicked: () -> Unit,
    onVPNClicked: () -> Unit,
    onUsageClicked: () -> Unit,
    onConsentClicked: () -> Unit
) {
    val trackingViewModel = LocalTrackingViewModel.current
    val permissionViewModel = LocalPermissionViewModel.current
    val config = LocalDisplayState.current

    // collectAsState makes each permission flow drive recomposition, so granting consent or usage
    // access, or turning a VPN off, swaps the body with no extra wiring.
    val hasConsent by permissionViewModel.consentGivenFlow.collectAsState()
    val hasUsagePermission by permissionViewModel.usageAccessGrantedFlow.collectAsState()
    val isVpnActive by permissionViewModel.vpnActiveFlow.collectAsState()
    // Time campaigns are always ordered by highest price
    val timeCampaigns by remember(data) {
        // Keyed on the `data` instance, so the filter and sort run again only when a new list
        // arrives, not on every recomposition.
        derivedStateOf {
            CampaignOrder.CampaignSort.HighestPrice.sortCampaigns(data.filter { it.type == CampaignType.Time })
        }
    }
    val taskCampaigns by remember(data) { derivedStateOf { data.filter { it.type == CampaignType.Task } } }

    // A chip whose offerwall flag is false becomes null in takeIf and is dropped by listOfNotNull.
    // With one flag set the list holds a single entry, and the chip row below is hidden. The Time
    // chip is shown but marked locked while usage access is missing.
    val filterItems = listOfNotNull(
        CampaignFilter(
            CampaignFilter.CampaignFilterType.Time,
            localizedString(AppTextKey.apt_campaign_filter_time),
            locked = !hasUsagePermission
        ).takeIf { config.offerwallType.hasTime },
        CampaignFilter(
            CampaignFilter.CampaignFilterType.Task,
            localizedString(AppTextKey.apt_campaign_filter_task),
            locked = false
        ).takeIf { config.offerwallType.hasTask },
    )
    // The keys reset the choice whenever the offerwall type, either list's emptiness or usage
    // permission changes. Between those changes the user's pick survives recomposition and
    // configuration changes through rememberSaveable.
    val selectedFilter = rememberSaveable(
        config.offerwallType,
        timeCampaigns.isEmpty(),
        taskCampaigns.isEmpty(),
        hasUsagePermission
    ) {
        mutableStateOf(
            when (config.offerwallType) {
                // Example for ALL: with 3 task campaigns and 0 time campaigns the result is Task.
                // With both kinds present but no usage access, the Time chip is locked, so the
                // first unlocked chip, Task, is chosen if task chips are enabled. If no chip is
                // unlocked, Time is the fallback.
                AppsPrizeOfferwallType.ALL -> when {
                    taskCampaigns.isNotEmpty() && timeCampaigns.isEmpty() -> CampaignFilter.CampaignFilterType.Task

                    else -> filterItems.firstOrNull { !it.locked }?.type ?: CampaignFilter.CampaignFilterType.Time
                }

                // Single-type offerwalls ignore list contents and permissions and always select
                // their one type.
                AppsPrizeOfferwallType.ONLY_TIME -> CampaignFilter.CampaignFilterType.Time
                AppsPrizeOfferwallType.ONLY_TASK -> CampaignFilter.CampaignFilterType.Task
            }
        )
    }

    val sortItems = listOf(
        CampaignOrder(
            CampaignOrder.CampaignSort.HighestPrice,
            localizedString(AppTextKey.apt_campaign_task_order_highest)
        ),
        CampaignOrder(
            CampaignOrder.CampaignSort.LowestPrice,
            localizedString(AppTextKey.apt_campaign_task_order_lowest)
        ),
        CampaignOrder(
            CampaignOrder.CampaignSort.Newest,
            localizedString(AppTextKey.apt_campaign_task_order_new)
        ),
        CampaignOrder(
            CampaignOrder.CampaignSort.Oldest,
            localizedString(AppTextKey.apt_campaign_task_order_old)
        ),
    )
    // Not keyed, so the chosen order survives new campaign data and starts at highest price.
    val orderBy = rememberSaveable { mutableStateOf(CampaignOrder.CampaignSort.HighestPrice) }

    // Re-sorts only the task list and only when it or the order changes; time campaigns keep their
    // fixed highest-price order.
    val sortedTaskCampaigns by remember(taskCampaigns, orderBy.value) {
        derivedStateOf { orderBy.value.sortCampaigns(taskCampaigns) }
    }
    // Picks the prepared list without sorting again. The keys make it refresh on new data, on a
    // filter switch or on an order change.
    val filteredCampaigns = remember(data, selectedFilter.value, orderBy.value) {
        if (selectedFilter.value == CampaignFilter.CampaignFilterType.Time) timeCampaigns else sortedTaskCampaigns
    }
    // Runs on first composition and again on each filter or order change, sending one
    // OffersFilterApplied event per run. The sort category is sent only for the Task filter; for
    // Time it is null, because order does not apply there.
    LaunchedEffect(selectedFilter.value, orderBy.value) {
        val filter = selectedFilter.value
        val order = orderBy.value.takeIf { filter == CampaignFilter.CampaignFilterType.Task }
        trackingViewModel.sendEvent(
            AnalyticsEvent.OffersFilterApplied,
            TrackProperties(
                mainCategory = listOf(filter.label),
                sortCategory = order?.apiValue
            )
        )
    }

    Column(modifier = Modifier.fillMaxSize()) {
        TopBar(style)
        Column(
            modifier = Modifier
                .padding(start = 20.dp, top = 20.dp, end = 20.dp)
                .fillMaxSize()
        ) {
            Column(
                modifier = Modifier.animateContentSize()
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        modifier = Modifier.padding(vertical = 4.dp),
                        text = style.offersTitleText ?: localizedString(AppTextKey.apt_nav_offers),
                        color = Color(style.primaryColor),
                        fontSize = 20.dpTextUnit,
                        style = textStyle(style.typeface, FontWeight.Bold)
                    )
                    // Clicking a locked chip does not change the selection; it calls
                    // onUsageClicked so the host can ask for usage access.
                    if (filterItems.size > 1) {
                        FilterViewContainer(
                            style,
                            filterItems,
                            listOf(selectedFilter.value),
                            onSelect = {
                                if (it.locked) {
                                    onUsageClicked()
                                } else {
                                    selectedFilter.value = it.type
                                }
                            }
                        )
                    }
                }
                // The order selector appears only for task campaigns. The enclosing
                // animateContentSize smooths the height change when it shows or hides.
                AnimatedVisibility(
                    visible = selectedFilter.value == CampaignFilter.CampaignFilterType.Task,
                    enter = fadeIn() + slideInVertically()
                ) {
                    Column {
                        Spacer(modifier = Modifier.height(12.dp))
                        OrderViewContainer(style, sortItems, orderBy.value, ConsentStateUpdater(orderBy))
                    }
                }
            }

            // Checked in this order: an active VPN hides everything, then no campaigns at all,
            // then missing consent. The empty check looks at all of `data`, so a selected filter
            // whose own list is empty still reaches a list view.
            if (isVpnActive) {
                VpnFallbackView(style, onVPNClicked)
            } else if (data.isEmpty()) {
                OffersFallbackView(style, onFAQClicked)
            } else if (!hasConsent) {
                OfferLockedCenterView(
                    style,
                    filteredCampaigns,
                    onFAQClicked,
                    onConsentClicked,
                )
            } else {
                OfferCenterView(
                    style,
                    filteredCampaigns,
                    promotion,
                    onItemClick,
                    onButtonClicked,
                    onFAQClicked
                )
            }
        }
    }
}

/**
 * Shows the banner from a URL when one is set, otherwise from the configured drawable, or nothing.
 * If the URL fails to load, the error callback hides the image and the drawable is not used
 * instead. showImage is keyed on the URL, so a new URL gets a fresh attempt.
 */
@Composable
fun TopBar(style: AppsPrizeStyleConfig) {
    val url = style.bannerImageUrl
    if (url != null) {
        var showImage by remember(url) { mutableStateOf(true) }
        if (showImage) AptAsyncImage(
            url,
            null,
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentScale = ContentScale.Fit,
            error = { showImage = false },
        )
    } else {
        // The drawable is converted to a bitmap during composition, on each recomposition of this
        // branch.
        style.bannerDrawable?.let {
            Image(
                bitmap = it
                    .toBitmap()
                    .asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
            )
        }
    }
}

// region OfferCenter
@Composable
internal fun OfferCenterView(
    style: AppsPrizeStyleConfig,
    data: List<CampaignItem>,
    promotion: PromotionItem?,
    onItemClick: (CampaignItem) -> Unit,
    onButtonClicked: (CampaignItem) -> Unit,
    onFAQClicked: () -> Unit
) {
    // Full offer list for users who gave consent. Container and detail taps both reach onItemClick
    // through the tracking click handlers, while the play button calls onButtonClicked directly.
    // The gold multiplier is null when there is no promotion.
    val trackingViewModel = LocalTrackingViewModel.current
    // The coroutine scope is tied to this composable, so impression jobs still running are
    // cancelled when the list leaves the screen.
    val scope = rememberCoroutineScope()
    CampaignLazyColumn(
        data = data,
        itemContent = { _, app ->
            OfferAppItemView(
                style = style,
                item = app,
                goldMultiplier = promotion?.multiplier,
                onContainerClick = OfferContainerClickHandler(trackingViewModel, onItemClick),
                onDetailClick = OfferDetailButtonClickHandler(trackingViewModel, onItemClick),
                onPlayClick = { onButtonClicked(it) },
            )
        },
        header = {
            promotion?.let {
                // The countdown header exists only while a promotion is present; without one the
                // list starts with its first card.
                PromotionTimerView(style, it)
            }
        },
        footer = {
            AptOutlineButton(
                AptButtonStyle(Color(style.highlightColor)),
                AptButtonContentStyle(14, Color(style.primaryColor), style.typeface),
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                localizedString(AppTextKey.apt_button_faq),
                onFAQClicked
            )
            Spacer(modifier = Modifier.height(48.dp))
        },
        onVisibleCampaignsChanged = {
            scope.launch { trackCampaignImpressions(it, trackingViewModel) }
        }
    )
}

/**
 * Shows locked cards while consent is missing. Every card tap and the single prompt lead to
 * onConsentClicked. No promotion header is drawn here, and no impressions are tracked.
 */
@Composable
internal fun OfferLockedCenterView(
    style: AppsPrizeStyleConfig,
    data: List<CampaignItem>,
    onFAQClicked: () -> Unit,
    onConsentClicked: () -> Unit,
) {
    // The consent prompt is drawn inside the first item's slot, so an empty list shows only the
    // FAQ footer and no prompt.
    CampaignLazyColumn(
        data = data,
        itemContent = { index, app ->
            OfferLockedItemView(
                style = style,
                item = app,
                onClicked = onConsentClicked,
            )
            // One consent prompt for the list, under its first card.
            if (index == 0) ConsentItemView(style, onConsentClicked)
        },
        footer = {
            AptOutlineButton(
                AptButtonStyle(Color(style.highlightColor)),
                AptButtonContentStyle(14, Color(style.primaryColor), style.typeface),
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                localizedString(AppTextKey.apt_button_faq),
                onFAQClicked
            )
            Spacer(modifier = Modifier.height(48.dp))
        },
    )
}

/**
 * Banner row for a running promotion: a timer icon, a one-line label and the remaining time, all
 * drawn in the secondary color on the promotion highlight background.
 */
@Composable
fun PromotionTimerView(
    style: AppsPrizeStyleConfig,
    promotion: PromotionItem
) {
    val endDateMillis = promotion.endTimestamp
    // The remaining duration toward the promotion's end timestamp updates on a 1000 ms tick.
    val duration by rememberCountDownTimer(endDateMillis, 1000L)
    // Keyed on duration, so the derived state is rebuilt on each tick and the text is formatted
    // once per second rather than on unrelated recompositions.
    val formattedDuration by remember(duration) { derivedStateOf { formatDuration(duration) } }
    Row(
        modifier = Modifier
            .background(
                color = Color(style.promotionHighlightColor),
                shape = RoundedCornerShape(8.dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        TimerIcon(
            style,
            Modifier
                .padding(8.dp)
                .size(20.dp),
            Color(style.secondaryColor)
        )
        // weight(1f) gives the label all leftover width, which pushes the duration text to the
        // row's end. With maxLines 1, a long label is cut rather than pushing the timer onto a
        // second line.
        Text(
            modifier = Modifier
                .padding(8.dp)
                .weight(1f),
            text = localizedString(AppTextKey.apt_offer_promotion_time),
            color = Color(style.secondaryColor),
            fontSize = 16.dpTextUnit,
            style = textStyle(style.typeface, FontWeight.Bold),
            textAlign = TextAlign.Start,
            maxLines = 1,
        )
        Text(
            modifier = Modifier
                .padding(8.dp),
            text = formattedDuration,
            color = Color(style.secondaryColor),
            fontSize = 16.dpTextUnit,
            style = textStyle(style.typeface, FontWeight.Bold),
            textAlign = TextAlign.Start,
            maxLines = 1,
        )
    }
}
// endregion
