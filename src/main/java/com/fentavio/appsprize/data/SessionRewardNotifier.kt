package com.fentavio.appsprize.data

import com.fentavio.appsprize.AppReward
import com.fentavio.appsprize.AppsPrizeListener

internal class SessionRewardNotifier(
    private val listener: AppsPrizeListener,
    private val rewards: List<AppReward>,
) {
    /**
     * Suspends on the caller's coroutine; RewardListBuilder launches this on the main dispatcher.
     */
    suspend fun notify() {
        listener.onRewardUpdate(rewards)
    }
}
