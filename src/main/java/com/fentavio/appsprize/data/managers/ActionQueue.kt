/*
 * Runs queued items one after another on the given dispatcher, and each item gets a callback that
 * removes it and launches the next.
 */
package com.fentavio.appsprize.data.managers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.LinkedList

internal class ActionQueue(val dispatcher: CoroutineDispatcher) {
    interface QueueItem {
        fun execute(action: PollNextAction)
    }

    val queue = LinkedList<QueueItem>()
    fun execute(job: QueueItem) {
        queue.add(job)
        // Only an add to an empty queue launches at once; later items wait for the running item's
        // callback.
        if (queue.size == 1) {
            CoroutineScope(dispatcher).launch {
                job.execute(PollNextAction(this@ActionQueue))
            }
        }
    }
}
