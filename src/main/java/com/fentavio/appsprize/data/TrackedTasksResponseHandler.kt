/*
 * Passes a successful task-level response to RewardsListHandler, which takes its campaignEvents.
 */
package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.TaskLevelResponse

internal class TrackedTasksResponseHandler(private val callback: RewardsListHandler) : (TaskLevelResponse) -> Unit{
    override fun invoke(response: TaskLevelResponse) {
        callback(response)
    }
}
