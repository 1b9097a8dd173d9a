package com.fentavio.appsprize.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.BalanceInfo
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.ui.util.formatDuration
import com.fentavio.appsprize.ui.viewmodels.LocalLocalization
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CountDownAndProgressTest {

    @get:Rule
    val compose = createComposeRule()

    private val style = AppsPrizeStyleConfig.Builder().build()
    /**
     * One hour in milliseconds.
     */
    private val hour = 3_600_000L

    @Test
    fun countDownShowsDaysHoursAndMinutes() {
        val strings = BalanceInfo(
            mapOf(
                AppTextKey.apt_time_short_day.name to "%s days left",
                AppTextKey.apt_time_short_hour.name to "%s hours left",
                AppTextKey.apt_time_short_minute.name to "%s minutes left",
            )
        )
        compose.setContent {
            CompositionLocalProvider(LocalLocalization provides strings) {
                Column {
                    // 26 h 7 min is shown as two-digit fields: 01 day, 02 hours, 07 minutes.
                    CountDown(style, Modifier, 26 * hour + 7 * 60_000L)
                    // 29 h shows as 1 day, since the count is in whole days.
                    LeftTimeIcon(style, Modifier, 29 * hour, Color.White)
                    // 3 h 59 min shows 3 hours: the count is cut down, not rounded.
                    LeftTimeIcon(style, Modifier, 3 * hour + 59 * 60_000L, Color.White)
                    // Zero time left still shows a value: 0 minutes.
                    LeftTimeIcon(style, Modifier, 0L, Color.White)
                }
            }
        }
        compose.onNodeWithText("01").assertExists()
        compose.onNodeWithText("02").assertExists()
        compose.onNodeWithText("07").assertExists()
        compose.onNodeWithText("1 days left").assertExists()
        compose.onNodeWithText("3 hours left").assertExists()
        compose.onNodeWithText("0 minutes left").assertExists()
        // the promotion timer's text: hours go past a day
        assertEquals("26:07:00", formatDuration(26 * hour + 7 * 60_000L))
    }

    @Test
    fun levelProgressShowsValueAndMaxAndSurvivesZeroMax() {
        compose.setContent {
            Column {
                LevelProgressBar(style, Modifier, Color.Yellow, value = 2.5f, max = 10f)
                LevelProgressBar(style, Modifier, Color.Yellow, value = 3f, max = 0f)
            }
        }
        // A fractional value shows two decimals, and the bar fill is 2.5 / 10 = 0.25.
        compose.onNodeWithText("2.50").assertExists()
        // A whole max shows without decimals.
        compose.onNodeWithText("10").assertExists()
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.25f, 0f..1f))).assertExists()
        // no max yet: an empty bar rather than NaN
        compose.onNodeWithText("3").assertExists()
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0f, 0f..1f))).assertExists()
    }
}
