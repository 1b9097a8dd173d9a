package com.fentavio.appsprize.data

import com.fentavio.appsprize.AppReward
import com.fentavio.appsprize.AppsPrizeRewardListener

internal class SessionRewardNotifier(
    private val listener: AppsPrizeRewardListener,
    private val rewards: List<AppReward>,
) {
    /**
     * Suspends on the caller's coroutine; RewardListBuilder launches this on the main dispatcher.
     */
    suspend fun notify() {
        listener.onSessionReward(rewards)
    }
}
