package com.fentavio.appsprize.data

internal class InitializeNotifier(
    private val dataManager: AppsPrizeCore,
) {
    /**
     * Does nothing when no listener is set.
     */
    suspend fun notify() {
        dataManager.listener?.onInitialize()
    }
}
