package io.privonor.core.net

import android.os.Build
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.IOException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowBuild

@RunWith(AndroidJUnit4::class)
class ErrorEventTest {

    /** A provider as a host app supplies it; the timezone is unknown on this device. */
    private class HostDataProvider : DataProvider {
        /**
         * The provider records three of its prepare calls so that the tests can check which ran
         * and in what order.
         */
        val prepared = mutableListOf<String>()
        override fun prepareDevice() { prepared += "device" }
        override fun prepareBrand() {}
        override fun prepareModelName() {}
        override fun getModelId() = "PX7"
        override fun prepareAbi() {}
        override fun getBatteryLevel() = 0.8
        override fun prepareOrientation() {}
        override fun prepareManufacturer() {}
        override fun getScreenResolution() = "1080x2400"
        override fun getScreenHeight() = 2400
        override fun getScreenWidth() = 1080
        override fun prepareOnline() {}
        override fun isCharging() = false
        override fun prepareLowMemory() {}
        override fun isSimulator() = false
        override fun getMemorySize() = 8_000_000_000L
        override fun getFreeMemory() = 2_000_000_000L
        /**
         * Null provider values are left out of the device context, not written as null.
         */
        override fun getUsableMemory(): Long? = null
        override fun getStorageSize() = 128_000_000_000L
        override fun getFreeStorage() = 64_000_000_000L
        override fun getExternalStorageSize(): Long? = null
        override fun getExternalFreeStorage(): Long? = null
        override fun getBootTime() = "2026-01-01T08:00:00Z"
        override fun getTimezone(): String? = null
        override fun getLanguage() = "de-DE"
        override fun getProcessorCount() = 8
        override fun prepareCpuDescription() {}
        override fun prepareProcessorFrequency() {}
        override fun getDeviceType() = "phone"
        override fun prepareBatteryStatus() {}
        override fun prepareVibration() {}
        override fun prepareAccelerometer() {}
        override fun prepareGyroscope() {}
        override fun prepareAudio() {}
        override fun prepareLocationService() { prepared += "location" }
        override fun getLogger(): String? = null
        override fun prepareRelease() {}
        override fun prepareDist() {}
        override fun prepareTags() {}
        override fun prepareEnvironment() {}
        override fun prepareModules() {}
        override fun prepareExtra() {}
        override fun prepareFingerprint() {}
        override fun getBuildId() = "build-42"
        override fun prepareDefaults() { prepared += "defaults" }
        override fun isRooted() = false
        override fun prepareTheme() {}
        override fun getUserId() = "user-7"
    }

    private val provider = HostDataProvider()

    @Test
    fun exceptionWithCauseIsReportedOutermostFirstWithStackTraces() {
        val cause = IOException("socket closed")
        // No message is passed, so the report holds only the exception chain.
        val json = ErrorEvent(provider, Level.ERROR, null, IllegalStateException("sync failed", cause), "android").toJson()

        assertEquals("error", json.getString("level"))
        assertFalse(json.has("message"))
        val values = json.getJSONObject("exception").getJSONArray("values")
        assertEquals(2, values.length())
        // The outermost exception comes first and its cause second.
        assertValue(values.getJSONObject(0), "java.lang", "IllegalStateException", "sync failed")
        assertValue(values.getJSONObject(1), "java.io", "IOException", "socket closed")
        // The top frame is this test method, where the exception was constructed.
        val frame = values.getJSONObject(0).getJSONObject("stacktrace").getJSONArray("frames").getJSONObject(0)
        assertEquals(javaClass.name, frame.getString("module"))
        assertEquals("exceptionWithCauseIsReportedOutermostFirstWithStackTraces", frame.getString("function"))
        assertTrue(frame.getInt("lineno") > 0)
    }

    @Test
    fun causeCycleIsRecordedOnceEach() {
        val first = RuntimeException("first")
        val second = IllegalArgumentException("second", first)
        // Each exception is now the other's cause. Reporting stops at an exception it has already
        // seen, so the cycle yields two values and does not loop.
        first.initCause(second)

        val values = ExceptionContainer(first).toJson().getJSONArray("values")

        assertEquals(listOf("first", "second"), (0 until values.length()).map { values.getJSONObject(it).getString("value") })
    }

    @Test
    fun messageReportHasSecondsTimestampAndLeavesAbsentValuesOut() {
        // The timestamp is in seconds, so it is checked against a window of seconds taken before
        // and after.
        val before = System.currentTimeMillis() / 1000
        val json = ErrorEvent(provider, null, FormattedMessage("offers not loaded"), null, "android").toJson()
        val after = System.currentTimeMillis() / 1000

        assertEquals("offers not loaded", json.getJSONObject("message").getString("formatted"))
        assertTrue(json.getLong("timestamp") in before..after)
        // The event id is 32 lowercase hex characters with no dashes.
        assertTrue(json.getString("event_id").matches(Regex("[0-9a-f]{32}")))
        assertEquals("3.3.0", json.getString("release"))
        assertEquals("production", json.getString("environment"))
        // A null level and missing optional parts leave their keys out entirely.
        for (key in listOf("level", "logger", "transaction", "dist", "modules", "extra", "fingerprint", "exception")) {
            assertFalse(key, json.has(key))
        }
        assertEquals("user-7", json.getJSONObject("user").getString("id"))
    }

    @Test
    fun addedTagsJoinAndOverwriteTheDefaults() {
        val event = ErrorEvent(provider, Level.INFO, FormattedMessage("tap"), null, "android")

        // The result has three tags: "screen" is added, "platform" is overwritten, and
        // "app.build_id" comes from getBuildId.
        val tags = event.addTags(mapOf("screen" to "offers", "platform" to "host")).toJson().getJSONObject("tags")

        assertEquals(3, tags.length())
        assertEquals("offers", tags.getString("screen"))
        assertEquals("host", tags.getString("platform"))
        assertEquals("build-42", tags.getString("app.build_id"))
        // prepareDefaults is the last prepare call to run while the tags are built.
        assertEquals("defaults", provider.prepared.last())
    }

    @Test
    fun deviceAndOsContextsComeFromTheProviderAndBuild() {
        // ShadowBuild sets Build.MODEL and Build.MANUFACTURER, which the device context reads.
        // Both name and model come from Build.MODEL.
        ShadowBuild.setModel("Pixel 7")
        ShadowBuild.setManufacturer("Google")

        val contexts = ErrorEvent(provider, Level.FATAL, null, null, "android").toJson().getJSONObject("contexts")

        val device = contexts.getJSONObject("device")
        assertEquals("Pixel 7", device.getString("name"))
        assertEquals("Pixel 7", device.getString("model"))
        assertEquals("Google", device.getString("manufacturer"))
        assertEquals("PX7", device.getString("model_id"))
        assertEquals(0.8, device.getDouble("battery_level"), 0.0)
        assertEquals(2400, device.getInt("screen_height_pixels"))
        assertTrue(device.getBoolean("online"))
        assertEquals(8, device.getInt("processor_count"))
        for (key in listOf("timezone", "usable_memory", "external_storage_size", "orientation", "low_memory", "supports_audio")) {
            assertFalse(key, device.has(key))
        }
        // The device is prepared before the location service.
        assertEquals(listOf("device", "location"), provider.prepared.take(2))
        val os = contexts.getJSONObject("os")
        assertEquals("Android", os.getString("name"))
        assertEquals(Build.VERSION.RELEASE, os.getString("version"))
        // rooted comes from the provider's isRooted.
        assertFalse(os.getBoolean("rooted"))
        assertFalse(os.has("theme"))
    }

    private fun assertValue(value: JSONObject, module: String, type: String, message: String) {
        assertEquals(module, value.getString("module"))
        assertEquals(type, value.getString("type"))
        assertEquals(message, value.getString("value"))
    }
}
