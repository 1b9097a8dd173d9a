package com.fentavio.appsprize.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics let the saved screenshot show real pixels.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class OnboardingTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val host = ScreenHost(compose)
    private val style = AppsPrizeStyleConfig.Builder().build()
    /**
     * Counts how many times onboarding reports it is finished.
     */
    private var done = 0

    private fun show() = compose.setContent {
        host.Provide {
            Box(Modifier.background(Color(style.secondaryColor))) {
                OnBoardingScreen(style) { done++ }
            }
        }
    }

    /** A tap in the page's side margin: the right half goes forward, the left half back. */
    private fun tap(forward: Boolean) = compose.onRoot().performTouchInput {
        // Five pixels inside the edge, at mid height, so the tap lands in the margin and not on a
        // control.
        click(Offset(if (forward) width - 5f else 5f, height / 2f))
    }

    @Test
    fun startPageSkipLeaves() {
        show()
        compose.waitForIdle()
        saveScreenshot(compose.activity.window.decorView, "onboarding_start")
        compose.onNodeWithText("Skip").performClick()
        // Skipping still ends onboarding through the same callback.
        assertEquals(null, host.event(AnalyticsEvent.OnBoardingSkipClicked))
        assertEquals(1, done)
    }

    @Test
    fun walkthroughTracksEachStepOnceThenEnds() {
        show()
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Choose playtime or task offers.").assertExists()
        // forward, back to a step already seen, then on through the last step
        listOf(true, false, true, true, true).forEach { tap(it) }
        compose.onNodeWithText("Your messages and second chances arrive here.").assertExists()
        assertEquals(0, done)
        // One more step forward reaches the end page with its start button.
        tap(true)
        compose.onNodeWithText("Start earning").performClick()
        assertEquals(1, done)
        assertEquals(null, host.event(AnalyticsEvent.OnBoardingStarted))
        assertEquals(null, host.event(AnalyticsEvent.OnBoardingCompleted))
        // the step event goes once for each step reached, the end counting as the last
        val steps = List(5) { host.event(AnalyticsEvent.OnBoardingStepCompleted)?.index }
        // Sorting compares which steps were reported, not their order; a repeat from the backward
        // tap would take one of the five places and leave an index missing.
        assertEquals((0..4).toList(), steps.sortedBy { it })
    }
}
