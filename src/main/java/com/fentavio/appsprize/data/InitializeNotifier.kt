package com.fentavio.appsprize.data

internal class InitializeNotifier(
    private val core: AppsPrizeCore,
) {
    /**
     * Does nothing when no listener is set.
     */
    suspend fun notify() {
        core.listener?.onInitialize()
    }
}
