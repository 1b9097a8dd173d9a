package com.fentavio.appsprize.data

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fentavio.appsprize.AppReward
import com.fentavio.appsprize.AppsPrize
import com.fentavio.appsprize.AppsPrizeListener
import com.fentavio.appsprize.AppsPrizeNotification
import com.fentavio.appsprize.config.AppsPrizeConfig
import org.robolectric.Shadows.shadowOf
import stubs.offerwall.OfferwallStandIn

/**
 * What the tests share: the stand-in server, the SDK core, a host config, AppsPrize.initialize,
 * and a wait that runs the main looper (Volley and the listener callbacks deliver there) until a
 * condition holds.
 */
internal object StandInSession {
    val standIn = OfferwallStandIn.shared()
    val context: Context get() = ApplicationProvider.getApplicationContext()
    val core: AppsPrizeCore get() = AppsPrizeCore.getInstance(context)
    val config: AppsPrizeConfig = AppsPrizeConfig.Builder().build("token-1", "ad-1", "user-1")

    /**
     * Drops the SDK core of an earlier test (Robolectric gives each test a new application, and
     * the core keeps the one it was created with) and the events and requests the stand-in received for it.
     */
    fun freshCore() {
        // Clears the private singleton, so the next getInstance builds a core on this test's
        // application.
        AppsPrizeCore::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        standIn.failing.clear()
        standIn.events.clear()
        standIn.requests.clear()
    }

    /** The host's start: AppsPrize.initialize with the host config. */
    fun initialize(listener: AppsPrizeListener) = AppsPrize.initialize(context, config, listener)

    fun awaitUntil(condition: () -> Boolean) {
        // After 30 s, check fails the test with "timed out" instead of letting it hang.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs the work posted to the main looper, where callbacks arrive, then sleeps so
            // worker threads can progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Waits until the queue has run every item given to it. */
    fun awaitQueue() = awaitUntil { core.actionQueue.queue.isEmpty() }

    /** A host listener that records what it is told. */
    class Recorder : AppsPrizeListener {
        var initialized = 0
        var failure: String? = null
        var notifications: List<AppsPrizeNotification>? = null
        var rewards: List<AppReward>? = null

        override fun onInitialize() { initialized++ }
        override fun onInitializeFailed(errorMessage: String) { failure = errorMessage }
        override fun onNotification(notifications: List<AppsPrizeNotification>) { this.notifications = notifications }
        override fun onRewardUpdate(rewards: List<AppReward>) { this.rewards = rewards }
    }
}
