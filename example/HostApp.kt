package example

import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ApplicationProvider
import com.fentavio.appsprize.AppsPrize
import com.fentavio.appsprize.AppsPrizeListener
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.ui.AptActivity
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.offerwall.OfferwallStandIn

/**
 * Plays the host app under Robolectric: starts the stand-in offerwall server, initializes the SDK,
 * opens the offerwall from a host activity and saves a screenshot of it to target/offerwall.png.
 * Run: mvn -B -q test-compile exec:java -Dexec.mainClass=example.HostAppKt -Dexec.classpathScope=test
 */
fun main() {
    // Robolectric needs a JUnit runner for its sandbox; JUnitCore is the smallest one
    val result = JUnitCore.runClasses(HostApp::class.java)
    // Each failure's stack trace is printed, so a failed run shows where it broke and not only
    // that it failed.
    result.failures.forEach { println(it.trace) }
    println(if (result.wasSuccessful()) "done" else "the host app failed")
    // Robolectric's main thread outlives the run and would keep the JVM waiting
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/**
 * The runner gives the Robolectric sandbox. NATIVE graphics make drawToBitmap paint real pixels.
 * The qualifiers fix the screen at 360 by 740 dp, so every screenshot has the same size.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class HostApp {

    @Test
    fun run() {
        val standIn = OfferwallStandIn.shared()
        println("stand-in offerwall server at ${standIn.baseUrl} (setting ${OfferwallStandIn.HOST_PROPERTY})")

        val app: Context = ApplicationProvider.getApplicationContext()
        // Set by the listener and polled by runMainLooperUntil, which keeps idling the main looper
        // until it turns true.
        var initialized = false
        AppsPrize.initialize(app, AppsPrizeConfig.Builder().build("token-1", "ad-1", "user-1"), object : AppsPrizeListener {
            override fun onInitialize() {
                initialized = true
            }

            // error throws instead of returning, so a failed initialize is never taken for
            // success.
            override fun onInitializeFailed(errorMessage: String) = error("initialize failed: $errorMessage")
        })
        runMainLooperUntil { initialized }
        println("initialize: onInitialize called")

        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        println("launchActivity: ${AppsPrize.launchActivity(host)}")
        // Robolectric only records started activities, so the intent from launchActivity is taken
        // back and the offerwall activity is built from it.
        val offerwall = Robolectric.buildActivity(AptActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Gives the offerwall two seconds of wall-clock time, with the looper idling, before the
        // screenshot is taken.
        val shown = System.currentTimeMillis() + 2_000
        runMainLooperUntil { System.currentTimeMillis() > shown }

        val png = File("target/offerwall.png")
        // PNG is lossless, so the quality value 100 has no effect.
        png.outputStream().use { offerwall.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("offerwall shown by ${offerwall.javaClass.simpleName}; screenshot saved to $png")
        standIn.stop()
    }

    /**
     * Throws "timed out" if the condition is still false after 30 seconds.
     */
    private fun runMainLooperUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Main-looper tasks run only when idled here. The sleep lets other threads post work
            // in the meantime.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
