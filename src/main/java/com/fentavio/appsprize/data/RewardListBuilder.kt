package com.fentavio.appsprize.data

import com.fentavio.appsprize.AppReward
import com.fentavio.appsprize.AppsPrizeListener
import com.fentavio.appsprize.RewardLevel
import com.fentavio.appsprize.data.managers.ActionQueue
import com.fentavio.appsprize.data.managers.PollNextAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RewardListBuilder(
    private val core: AppsPrizeCore,
    private val listener: AppsPrizeListener,
) : ActionQueue.QueueItem {
    override fun execute(complete: PollNextAction) {
        // Unconfigured state still completes, so the queue never blocks on this item.
        if (!core.isConfigured) {
            complete()
            return
        }
        // Missing sections yield an empty list, so the listener is still called, with no rewards.
        val rewards = core.storage.sections?.map { section ->
            AppReward(section.completedRewards.map {
                RewardLevel(
                    level = it.level,
                    points = it.earnedPoints,
                    currency = it.currency,
                )
            })
        }.orEmpty()
        // The listener runs on the main thread, while complete is called right away without
        // waiting for it.
        CoroutineScope(Dispatchers.Main).launch {
            SessionRewardNotifier(listener, rewards).notify()
        }
        complete()
    }
}
