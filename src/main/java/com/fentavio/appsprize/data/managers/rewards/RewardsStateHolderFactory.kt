/*
 * Singleton factory creating a new RewardsStateHolder each time it is invoked.
 */
package com.fentavio.appsprize.data.managers.rewards

internal object RewardsStateHolderFactory : () -> RewardsStateHolder {
    override fun invoke(): RewardsStateHolder = RewardsStateHolder()
}
