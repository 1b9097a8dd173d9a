package io.privonor.sdk.custom

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.PlaytimeParams
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.privonor.PartnerServerStandIn

/**
 * The AndroidJUnit4 runner runs these tests under Robolectric on the JVM, which shadowOf and
 * Robolectric.buildActivity need.
 */
@RunWith(AndroidJUnit4::class)
class PlaytimeCustomTest {

    /** Takes the first answer of any listener or callback, as a host app would handle it. */
    private class Recorder : PlaytimeInitialisationListener, PlaytimeCampaignListener, PlaytimeRewardListener,
        PlaytimePayoutListener, PlaytimeCustom.FaceVerificationCallback, PlaytimeCustom.FaceVerificationStatusCallback {
        /**
         * Null means no answer yet. call() polls until this is non-null, so every callback must
         * store a non-null value.
         */
        var answer: Any? = null
        override fun onInitialisationFinished() { answer = "finished" }
        override fun onInitialisationError(exception: Exception) { answer = exception }
        override fun onSuccess(response: PlaytimeCampaignResponse) { answer = response }
        override fun onError(error: PlaytimeCampaignResponseError) { answer = error }
        override fun onSuccess(response: PlaytimeRewardResponse) { answer = response }
        /**
         * This one override serves every implemented interface that declares onError(Exception).
         * The answer is the exception itself.
         */
        override fun onError(exception: Exception) { answer = exception }
        override fun onNotInitialized() { answer = "notInitialized" }
        override fun onTosIsNotAccepted() { answer = "tosNotAccepted" }
        override fun onSuccess() { answer = "success" }
        override fun onPendingReview() { answer = "pendingReview" }
        override fun onCancel() { answer = "cancel" }
        override fun onLivenessCheckFailed() { answer = "livenessCheckFailed" }
        override fun onMaxAttemptsReached() { answer = "maxAttemptsReached" }
        override fun onAlreadyVerified() { answer = "alreadyVerified" }
        override fun onNotVerified() { answer = "notVerified" }
        override fun onVerified() { answer = "verified" }
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * This is a var because serverErrorsReachTheListeners swaps in fresh servers, and stopServer
     * stops whichever one is current.
     */
    private var server = PartnerServerStandIn()

    @Before
    fun startServer() {
        server.start()
        // Each server binds a new free port, so the property is set per test and cleared
        // afterwards.
        System.setProperty("io.privonor.baseUrl", server.baseUrl)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("io.privonor.baseUrl")
    }

    @Test
    fun acceptingTheTermsInitialisesTheSdk() {
        // Before the terms are accepted, a request answers through onTosIsNotAccepted rather than
        // an error callback.
        assertEquals("tosNotAccepted", call { PlaytimeCustom.requestRewards(context, it) })

        assertEquals("finished", call { PlaytimeCustom.setTosAccepted(context, it) })

        assertEquals(120, (call { PlaytimeCustom.requestRewards(context, it) } as PlaytimeRewardResponse).reward)
    }

    @Test
    fun usagePermissionAcceptedIsRecordedWithTheServer() {
        // Before initialisation this listener gets the exception through onError, not
        // onNotInitialized.
        assertTrue(call { PlaytimeCustom.setUsagePermissionAccepted(context, it) } is PlaytimeNotInitializedException)
        call { PlaytimeCustom.setTosAccepted(context, it) }

        assertEquals("finished", call { PlaytimeCustom.setUsagePermissionAccepted(context, it) })

        // single() also asserts that accepting the terms posted no event of its own. Entries read
        // "userId:event".
        assertTrue(server.events.single().endsWith(":${PlaytimeCustom.EVENT_USAGE_PERMISSION_ACCEPTED}"))
    }

    @Test
    fun usagePermissionScreenOpensUsageAccessForTheHostApp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Unlike the listener calls, this one throws synchronously when the SDK is not
        // initialised.
        assertThrows(PlaytimeNotInitializedException::class.java) { PlaytimeCustom.showUsagePermissionScreen(activity) }
        call { PlaytimeCustom.setTosAccepted(context, it) }

        PlaytimeCustom.showUsagePermissionScreen(activity)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, intent.action)
        assertEquals("package:${context.packageName}", intent.dataString)
    }

    @Test
    fun partnerAppsComeWithTheirDetailsAndTheInstalledFormKeepsInstalledOnes() {
        call { PlaytimeCustom.setTosAccepted(context, it) }
        // With Language "de", category names come back translated, which the "Rätsel" check below
        // relies on.
        val options = PlaytimeOptions(PlaytimeParams(mapOf("Language" to "de")))

        val all = call { PlaytimeCustom.requestPartnerApps(context, null, options, it) } as PlaytimeCampaignResponse

        assertEquals(listOf("com.example.puzzle", "com.example.racer"), all.partnerApps.map { it.packageName })
        val puzzle = all.partnerApps[0]
        assertEquals("Rätsel", puzzle.appDetails.categoryTranslations[0].name)
        assertEquals(listOf(800, 1200), puzzle.advancePlusConfig!!.sequentialEvents.map { it.coins })
        // An app without that config gets null, not an empty config.
        assertNull(all.partnerApps[1].advancePlusConfig)
        assertEquals(120, all.coinsSum)
        assertEquals("Double coins weekend", all.promoEvent!!.name)

        // Only the Robolectric package manager learns of this install. The installed form keeps
        // only racer, so it checks installed packages.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.racer" })
        val installed = call { PlaytimeCustom.requestInstalledPartnerApps(context, it) } as PlaytimeCampaignResponse
        assertEquals(listOf("com.example.racer"), installed.partnerApps.map { it.packageName })
    }

    @Test
    fun payoutSpendsTheAvailableCoins() {
        call { PlaytimeCustom.setTosAccepted(context, it) }

        val afterPayout = call { PlaytimeCustom.doPayout(context, it) } as PlaytimeRewardResponse

        // The order is reward, available, spent. The payout moves all 120 available coins to
        // spent, and reward stays 120.
        assertEquals(listOf(120, 0, 120), listOf(afterPayout.reward, afterPayout.availablePayoutCoins, afterPayout.alreadySpentCoins))
        val rewards = call { PlaytimeCustom.requestRewards(context, it) } as PlaytimeRewardResponse
        assertEquals(0, rewards.availablePayoutCoins)
    }

    @Test
    fun faceVerificationAnswersFromTheIdentityCheck() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals("tosNotAccepted", call { PlaytimeCustom.faceVerification(activity, it) })
        call { PlaytimeCustom.setTosAccepted(context, it) }
        // A freshly registered user starts as not verified.
        assertEquals("notVerified", call { PlaytimeCustom.faceVerificationStatus(context, it) })

        assertEquals("success", call { PlaytimeCustom.faceVerification(activity, it) })

        assertEquals("verified", call { PlaytimeCustom.faceVerificationStatus(context, it) })
        // An attempt by a user who is already verified answers alreadyVerified instead of starting
        // another attempt.
        assertEquals("alreadyVerified", call { PlaytimeCustom.faceVerification(activity, it) })
    }

    @Test
    fun serverErrorsReachTheListeners() {
        // With the server stopped, registration fails with an IOException, and the SDK stays
        // uninitialised for later calls.
        server.stop()
        assertTrue(call { PlaytimeCustom.setTosAccepted(context, it) } is IOException)
        assertEquals("notInitialized", call { PlaytimeCustom.doPayout(context, it) })

        // a server that does not know the registered user answers 404
        server = PartnerServerStandIn().start()
        System.setProperty("io.privonor.baseUrl", server.baseUrl)
        call { PlaytimeCustom.setTosAccepted(context, it) }
        // The user registered on the stopped server is unknown to the next one, whose user table
        // starts empty.
        server.stop()
        server = PartnerServerStandIn().start()
        System.setProperty("io.privonor.baseUrl", server.baseUrl)

        val error = call { PlaytimeCustom.requestPartnerApps(context, null, it) } as PlaytimeCampaignResponseError
        // The HTTP status reaches the listener only as the start of the exception message.
        assertTrue(error.exception.message!!.startsWith("HTTP 404"))
    }

    /** Starts a call and runs the main looper until its listener answers. */
    private fun call(start: (Recorder) -> Unit): Any {
        val recorder = Recorder()
        start(recorder)
        // If no answer comes within 10 s, answer!! throws, so a silent call fails instead of
        // hanging the run.
        val deadline = System.currentTimeMillis() + 10_000
        while (recorder.answer == null && System.currentTimeMillis() < deadline) {
            // The short sleep lets the SDK's background work move on between idles.
            Thread.sleep(5)
            // Callbacks posted to the main looper run only when the test idles it.
            shadowOf(Looper.getMainLooper()).idle()
        }
        return recorder.answer!!
    }
}
