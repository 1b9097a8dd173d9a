/*
 * Runs a three-stage onboarding flow: an opening view, a walkthrough filled with sample campaign
 * and notification data, and a closing view. Two remembered boolean flags pick the stage, and the
 * when block checks the start flag first, so the end view can only appear after the start flag has
 * gone false. Each user choice sends an analytics event through the tracking view model, then
 * changes a flag or calls onCancel. Skipping and completing both finish in onCancel, so the caller
 * handles exit the same way for either path.
 */
package com.fentavio.appsprize.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.RoundType
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.CampaignType
import com.fentavio.appsprize.data.entity.ui.NotificationItem
import com.fentavio.appsprize.data.entity.ui.NotificationType
import com.fentavio.appsprize.data.entity.ui.RewardConfig
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.content.onboarding.OnBoardingContent
import com.fentavio.appsprize.ui.content.onboarding.OnBoardingEnd
import com.fentavio.appsprize.ui.content.onboarding.OnBoardingStartView
import com.fentavio.appsprize.ui.viewmodels.LocalTrackingViewModel

@Composable
internal fun OnBoardingScreen(style: AppsPrizeStyleConfig, onCancel: () -> Unit) {
    // Read from a composition local rather than passed as a parameter, so it is whatever an
    // ancestor in the tree provides.
    val trackingViewModel = LocalTrackingViewModel.current
    // Starts true, so the first composition shows the opening view. remember keeps the flag across
    // recompositions but not after this composable leaves composition, so re-entering starts from
    // the opening view again.
    val startOnBoarding = remember { mutableStateOf(true) }
    // Only the walkthrough's onEnd sets this true. By then startOnBoarding is already false, so
    // the end view replaces the walkthrough.
    val showEnd = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {
        // Branch order matters. Tracing the flags as (start, end): (true, false) shows the opening
        // view, accepting gives (false, false) and the walkthrough, and onEnd gives (false, true)
        // and the end view. If both flags were true, the opening view would win.
        when {
            startOnBoarding.value -> {
                OnBoardingStartView(style, {
                    // The opening view reports a boolean. True sends the started event and moves
                    // on to the walkthrough, while false sends the skip event and leaves through
                    // onCancel.
                    if (it) {
                        trackingViewModel.sendEvent(AnalyticsEvent.OnBoardingStarted)
                        // The event is sent before the flag flips. Flipping it triggers a
                        // recomposition into the else branch.
                        startOnBoarding.value = false
                    } else {
                        trackingViewModel.sendEvent(AnalyticsEvent.OnBoardingSkipClicked)
                        onCancel()
                    }
                })
            }
            showEnd.value -> {
                // Sends the completion event, then calls onCancel. This screen never resets its
                // flags, so what happens after leaving is up to the caller.
                OnBoardingEnd(style) {
                    trackingViewModel.sendEvent(AnalyticsEvent.OnBoardingCompleted)
                    onCancel()
                }
            }
            else -> {
                // Sample data shown on the walkthrough pages
                val sampleCampaign = remember {
                    // Built inside remember, so the sample is created once per entry into this
                    // branch rather than on every recomposition. It holds three time-based reward
                    // levels: levels 1 and 3 use 60 seconds and level 2 uses 1000, with points of
                    // 20, 20 and 1000.
                    CampaignItem(
                        id = 1,
                        type = CampaignType.Time,
                        appId = "",
                        appName = "Bingo Blitz",
                        description = "Travel around the world in search of your next bingo holiday!...",
                        publisherName = "Bingo Games",
                        trackingUrl = "",
                        iconImageUrl = "https://play-lh.googleusercontent.com/RiaaiRCpRPHlnQ3AYezlgI56zrDZtkUM8eyPv8G3WNvDWJx1CzvteDjNSCJ5A3P1Tlc=s248-rw",
                        cardImageUrl = "https://play-lh.googleusercontent.com/4nR2fRF7tEhXGbBTVCGXkUvsGMjUldjLqGZC0JoLh1-lPPMkJZU4kTRgSH6efrwfqEQ=w1052-h592-rw",
                        detailVideoUrl = null,
                        detailImageUrl = "https://play-lh.googleusercontent.com/4nR2fRF7tEhXGbBTVCGXkUvsGMjUldjLqGZC0JoLh1-lPPMkJZU4kTRgSH6efrwfqEQ=w1052-h592-rw",
                        category = "Game",
                        timeConfigs = listOf(
                            RewardConfig(
                                level = 1,
                                points = 20f,
                                currency = "Point",
                                second = 60 * 1, // 1 minute
                                null,
                                null,
                                type = RewardConfig.RewardType.Time,
                                null,
                                null,
                                0f,
                                false
                            ),
                            RewardConfig(
                                level = 2,
                                points = 20f,
                                currency = "Point",
                                second = 1000,
                                null,
                                null,
                                type = RewardConfig.RewardType.Time,
                                null,
                                null,
                                0f,
                                false
                            ),
                            RewardConfig(
                                level = 3,
                                points = 1000f,
                                currency = "Point",
                                second = 60 * 1, // 1 minute
                                null,
                                null,
                                type = RewardConfig.RewardType.Time,
                                null,
                                null,
                                0f,
                                false
                            )
                        ),
                        emptyList(),
                        emptyList(),
                        null,
                        emptyList(),
                        null,
                        false,
                        null,
                        roundType = RoundType.Ceil
                    )
                }

                // remember means the timestamp is captured once, when this branch first composes,
                // so the sample notification time does not move on later recompositions.
                val sampleNotification = remember {
                    NotificationItem(
                        id = 0,
                        campaignId = 0,
                        campaignType = CampaignType.Time,
                        appName = "Bingo Blitz",
                        description = "You have opportunities you haven’t completed. Earn 20 points now.",
                        iconUrl = "https://play-lh.googleusercontent.com/RiaaiRCpRPHlnQ3AYezlgI56zrDZtkUM8eyPv8G3WNvDWJx1CzvteDjNSCJ5A3P1Tlc=s248-rw",
                        timestamp = System.currentTimeMillis(),
                        notificationType = NotificationType.Default,
                        hasRead = false,
                        banner = null
                    )
                }
                // onStepChanged forwards each step index as TrackProperties(index = it), so every
                // reported step logs OnBoardingStepCompleted with that index. onEnd sends no event
                // and only sets showEnd; the completion event is sent later from the end view.
                OnBoardingContent(
                    style = style,
                    sampleCampaign = sampleCampaign,
                    sampleNotification = sampleNotification,
                    onStepChanged = {
                        trackingViewModel.sendEvent(
                            AnalyticsEvent.OnBoardingStepCompleted,
                            TrackProperties(index = it)
                        )
                    },
                    onEnd = { showEnd.value = true }
                )
            }
        }
    }
}
