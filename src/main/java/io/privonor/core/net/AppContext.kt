package io.privonor.core.net

import org.json.JSONObject

/**
 * The contexts of a report: the device and OS snapshots, both taken from the provider at
 * construction.
 */
class AppContext(provider: DataProvider) : JsonSerializable {

    /**
     * The device context is built before the OS context, so the provider is asked for device facts
     * first.
     */
    private val device = DeviceContext(provider)
    private val os = OsContext(provider)

    override fun toJson(): JSONObject {
        return JSONObject()
            .put("device", device.toJson())
            .put("os", os.toJson())
    }
}
