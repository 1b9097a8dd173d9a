package com.fentavio.appsprize.ui.util

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.data.entity.BalanceInfo
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.storage.SessionState
import com.fentavio.appsprize.ui.viewmodels.AptLocalProvider
import com.fentavio.appsprize.ui.viewmodels.DefaultPermissionListener
import com.fentavio.appsprize.ui.viewmodels.LocalLocalization
import com.fentavio.appsprize.ui.viewmodels.NoOpCampaignListener
import com.fentavio.appsprize.ui.viewmodels.NoOpNetworkListener
import com.fentavio.appsprize.ui.viewmodels.OfferwallViewModel
import com.fentavio.appsprize.ui.viewmodels.PermissionViewModel
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LocalizedStringTest {

    @get:Rule
    val compose = createComposeRule()

    /**
     * The texts are keyed by enum name. apt_time_short_hour uses %d so that the fallback test can
     * make its format fail.
     */
    private val strings = BalanceInfo(
        mapOf(
            AppTextKey.apt_reward_info.name to "%s %s",
            AppTextKey.apt_time_short_day.name to "%sd",
            AppTextKey.apt_time_short_hour.name to "%d h",
        )
    )

    @Test
    fun sessionStringsReachTheTextFormattedWithDotDecimals() {
        // the strings come the way the activity hands them: session, view model, AptLocalProvider
        val session = SessionState()
        session.localizationFlow.value = strings
        val viewModel = OfferwallViewModel(session, NoOpCampaignListener())
        val texts = mutableListOf<String>()
        compose.setContent {
            AptLocalProvider(
                viewModel,
                TrackingViewModel(NoOpNetworkListener()),
                PermissionViewModel(DefaultPermissionListener()),
            ) {
                // Clearing first keeps a recomposition from adding a second set of results.
                texts.clear()
                // A fractional float gets two decimals with a dot (2.5 gives "2.50"), while a
                // whole float gets none (3 gives "3").
                texts += localizedString(AppTextKey.apt_reward_info, 2.5f, "coins")
                texts += localizedString(AppTextKey.apt_reward_info, 3f, "coins")
                // An Int and a Long both reach %s and print the same way.
                texts += localizedString(AppTextKey.apt_time_short_day, 4)
                texts += localizedString(AppTextKey.apt_time_short_day, 5L)
            }
        }
        compose.waitForIdle()
        assertEquals(listOf("2.50 coins", "3 coins", "4d", "5d"), texts)
    }

    @Test
    fun fallsBackToEmptyText() {
        val texts = mutableListOf<String>()
        compose.setContent {
            // no strings loaded yet
            texts += localizedString(AppTextKey.apt_reward_info, 1f, "coins")
            // Only strings given through LocalLocalization are used here. The call above it runs
            // with none loaded.
            CompositionLocalProvider(LocalLocalization provides strings) {
                // a key that has no text, and a format that fails: an Int arrives as text, not %d
                texts += localizedString(AppTextKey.apt_nav_offers)
                texts += localizedString(AppTextKey.apt_time_short_hour, 2)
            }
        }
        compose.waitForIdle()
        // The list is never cleared in this test, so only the first composition's three results
        // are checked.
        assertEquals(listOf("", "", ""), texts.take(3))
    }
}
