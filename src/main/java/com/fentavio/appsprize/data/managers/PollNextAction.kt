package com.fentavio.appsprize.data.managers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PollNextAction(private val actionQueue: ActionQueue) : () -> Unit {
    // Removes the finished head of the queue and starts the next waiting item, if any.
    override fun invoke() {
        // Removes the head, which is the item that just finished running.
        actionQueue.queue.poll()

        // Peek leaves the next item at the head, so it is removed only after it finishes.
        actionQueue.queue.peek()?.let { queueItem ->
            CoroutineScope(actionQueue.dispatcher).launch {
                queueItem.execute(PollNextAction(actionQueue))
            }
        }
    }
}
