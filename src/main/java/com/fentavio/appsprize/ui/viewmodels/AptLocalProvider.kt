package com.fentavio.appsprize.ui.viewmodels

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import coil.ImageLoader
import com.fentavio.appsprize.data.entity.BalanceInfo
import com.fentavio.appsprize.data.entity.ui.OptionItems
import com.fentavio.appsprize.data.storage.SessionState
import com.fentavio.appsprize.ui.components.rememberImageLoader

/**
 * CompositionLocal for accessing BalanceInfo data throughout the composition tree.
 * Provides access to the localized strings without prop drilling.
 */
internal val LocalLocalization = compositionLocalOf<BalanceInfo?> { null }

/**
 * CompositionLocal for accessing OptionItems display state throughout the composition tree.
 * Returns default OptionItems if no value has been provided.
 */
internal val LocalDisplayState = compositionLocalOf { OptionItems() }

/**
 * CompositionLocal for accessing OfferwallViewModel throughout the composition tree.
 * Provides access to offerwall operations without requiring manual dependency passing.
 * Falls back to a no-op implementation if no value has been provided.
 */
internal val LocalAptViewModel =
    staticCompositionLocalOf<OfferwallViewModel> {
        // Built only when nothing above provides a value, so reading it outside AptLocalProvider
        // yields an empty session whose listener ignores every campaign call.
        OfferwallViewModel(SessionState(), NoOpCampaignListener())
    }

/**
 * CompositionLocal for accessing TrackingViewModel throughout the composition tree.
 * Provides access to tracking and analytics operations.
 * Falls back to a no-op implementation if no value has been provided.
 */
internal val LocalTrackingViewModel =
    staticCompositionLocalOf<TrackingViewModel> {
        // This fallback drops every analytics event, so a tree without a provider sends nothing.
        TrackingViewModel(NoOpNetworkListener())
    }

/**
 * CompositionLocal for accessing PermissionViewModel throughout the composition tree.
 * Provides access to permission state management operations.
 * Falls back to a default implementation if no value has been provided.
 */
internal val LocalPermissionViewModel =
    staticCompositionLocalOf<PermissionViewModel> {
        // This fallback reads permission states from DefaultPermissionListener at the moment it is
        // built.
        PermissionViewModel(DefaultPermissionListener())
    }

/**
 * CompositionLocal for accessing the Coil ImageLoader throughout the composition tree.
 * Returns null if no image loader has been provided.
 */
val LocalImageLoader = compositionLocalOf<ImageLoader?> { null }

/**
 * Provides all ViewModels and data to the composition tree via CompositionLocal.
 *
 * This provider eliminates prop drilling by making ViewModels and state available
 * throughout the Compose UI tree. It also creates and provides a shared ImageLoader
 * instance for all image loading operations.
 *
 * @param viewModel The OfferwallViewModel instance to provide
 * @param trackingViewModel The TrackingViewModel instance to provide
 * @param permissionViewModel The PermissionViewModel instance to provide
 * @param content The composable content tree that can access the provided values
 */
@Composable
internal fun AptLocalProvider(
    viewModel: OfferwallViewModel,
    trackingViewModel: TrackingViewModel,
    permissionViewModel: PermissionViewModel,
    content: @Composable () -> Unit,
) {
    // Created once per composition and handed down, so all images share one loader.
    val loader = rememberImageLoader()
    // Collecting here recomposes the provider whenever the localization changes, pushing the new
    // value into LocalLocalization.
    val localization = viewModel.localizationFlow.collectAsState()
    // Like the localization, each offerwall state emission updates LocalDisplayState for every
    // reader below.
    val optionItems = viewModel.offerwallStateFlow.collectAsState()
    // The view models use static locals, so swapping one recomposes the whole content; the two
    // data locals are dynamic and only their readers recompose.
    CompositionLocalProvider(
        LocalLocalization provides localization.value,
        LocalDisplayState provides optionItems.value,
        LocalAptViewModel provides viewModel,
        LocalTrackingViewModel provides trackingViewModel,
        LocalPermissionViewModel provides permissionViewModel,
        LocalImageLoader provides loader,
    ) {
        content()
    }
}
