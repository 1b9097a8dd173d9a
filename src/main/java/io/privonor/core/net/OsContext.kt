/*
 * Captures operating-system facts once, at construction: a fixed Android name, the release and
 * build id from Build, the kernel version from the JVM property, and the rooted flag from the
 * provider. toJson writes string fields only when non-empty and the flags only when non-null.
 */
package io.privonor.core.net

import android.os.Build
import org.json.JSONObject

class OsContext(provider: DataProvider) : JsonSerializable {

    private val osName: String?
    private val osVersion: String
    private val osBuild: String
    private val kernelVersion: String?
    private val rooted: Boolean?
    private val theme: String?

    companion object {

        /**
         * Util method to read kernelVersion information from the system.
         *
         * @return A string with the kernelVersion or `null` if an error occurred
         */
        fun readKernelVersion(): String? {
            var result: String? = null

            // Any exception from System.getProperty, such as a SecurityException, is swallowed and
            // yields null, which toJson then omits.
            try {
                result = System.getProperty("os.version")
            } catch (e: Exception) {
            }

            return result
        }
    }





    init {
        osName = "Android"
        osVersion = Build.VERSION.RELEASE
        osBuild = Build.ID
        kernelVersion = readKernelVersion()
        rooted = provider.isRooted()
        provider.prepareTheme()
        // theme is always null, so the theme key never appears.
        theme = null
    }

    override fun toJson(): JSONObject {
        val json = JSONObject()

        if (!osName.isNullOrEmpty()) {
            json.put("name", osName)
        }
        if (!osVersion.isNullOrEmpty()) {
            json.put("version", osVersion)
        }
        if (!osBuild.isNullOrEmpty()) {
            json.put("build", osBuild)
        }
        if (!kernelVersion.isNullOrEmpty()) {
            json.put("kernel_version", kernelVersion)
        }
        rooted?.let { json.put("rooted", it) }
        theme?.let { json.put("theme", it) }

        return json
    }


}
