/*
 * Adapts a task-group callback to a suspended caller by merging the groups, possibly null, into
 * the campaigns with the multiplier. It then resumes the continuation with the merged list.
 */
package com.fentavio.appsprize.data.managers.rewards

import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.MultiplierProvider
import com.fentavio.appsprize.data.entity.TaskGroup
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class RunBlockingResumer(
    private val multiplier: MultiplierProvider,
    private val manager: RewardsManager,
    private val campaigns: ArrayList<Campaign>,
    private val continuation: Continuation<List<Campaign>>
) : Function1<List<TaskGroup>?, Unit> {
    override fun invoke(taskGroups: List<TaskGroup>?) {
        // runBlocking blocks whichever thread calls invoke until the merge finishes.
        val merged = runBlocking {
            CampaignRewardsMerger(
                repository = manager,
                campaigns = campaigns,
                taskGroups = taskGroups,
                rewardMultiplier = multiplier
            ).merge()
        }
        // Resumed only after merging, so the waiting coroutine gets the finished list.
        continuation.resume(merged)
    }
}
