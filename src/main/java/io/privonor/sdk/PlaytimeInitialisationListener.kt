package io.privonor.sdk

/**
 * Told when the SDK has finished a setup step (terms accepted, usage permission recorded) or why it
 * could not.
 */
interface PlaytimeInitialisationListener {
    /**
     * The facade delivers both callbacks on the main thread, never on the caller's.
     */
    fun onInitialisationFinished()
    fun onInitialisationError(exception: Exception)
}
