/*
 * Reduces a task-level response to its campaignEvents for the blocking resumer, and a null
 * response resumes it with null.
 */
package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.TaskLevelResponse
import com.fentavio.appsprize.data.managers.rewards.RunBlockingResumer

internal class RewardsListHandler(private val callback: RunBlockingResumer) : (TaskLevelResponse?) -> Unit {
    override fun invoke(response: TaskLevelResponse?) {
        callback (
            response?.campaignEvents
        )
    }
}
