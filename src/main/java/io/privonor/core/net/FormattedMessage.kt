/*
 * Wraps one already formatted string as a JSON object with a single formatted key.
 */
package io.privonor.core.net

import org.json.JSONObject

class FormattedMessage (private val formatted: String) : JsonSerializable {
    override fun toJson(): JSONObject {
        return JSONObject().put("formatted", formatted)
    }


}
