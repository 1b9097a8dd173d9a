package io.privonor.core.net

import org.json.JSONObject

/**
 * The user a report belongs to, read once from the provider; an unknown id is left out.
 */
class UserContext(provider: DataProvider) : JsonSerializable {

    private val id: String? = provider.getUserId()

    override fun toJson(): JSONObject {
        val json = JSONObject()
        // An empty id is dropped as well as a null one, which leaves an empty object.
        if (!JsonUtils.isNullOrEmpty(id)) {
            json.put("id", id)
        }
        return json
    }
}
