package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.managers.ActionQueue
import com.fentavio.appsprize.data.managers.PollNextAction

/** Queue item that stores a `false` flag for every app id the reward store does not know yet. */
internal class AppRewardsCleaner(
    private val core: AppsPrizeCore,
    private val appIds: List<String>,
) : ActionQueue.QueueItem {

    override fun execute(complete: PollNextAction) {
        // Without a config the reward manager does not exist yet, so the item completes at once to
        // let the queue move on.
        if (!core.isConfigured) return complete()

        val store = core.rewardManager.store
        // Copied to a set so each membership check is constant time.
        val knownIds = store.loadFlags().keys.toSet()

        appIds
            .filter { id -> id !in knownIds }
            .forEach { id ->
                store.storage.putValue(id, false, true)
            }

        // Called on every path so the queue always polls its next action.
        complete()
    }
}
