/*
 * Singleton factory that returns a new, empty RewardsSnapshot on every call.
 */
package com.fentavio.appsprize.data.managers.rewards

internal object RewardsSnapshotFactory : () -> RewardsSnapshot {
    override fun invoke(): RewardsSnapshot = RewardsSnapshot()
}
