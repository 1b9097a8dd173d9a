package io.privonor.core.net

import org.json.JSONObject

/**
 * Names the reporting SDK and its version.
 */
class SdkInfo : JsonSerializable {
    /**
     * The name and version are fixed and do not follow the host app.
     */
    override fun toJson(): JSONObject {
        return JSONObject()
            .put("name", "io.privonor.core.net")
            .put("version", "3.3.0")
    }
}
