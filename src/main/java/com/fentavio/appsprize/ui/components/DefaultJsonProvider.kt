/*
 * Builds a new Json each call, configured to ignore unknown keys.
 */
package com.fentavio.appsprize.ui.components

import kotlinx.serialization.json.Json

internal object DefaultJsonProvider : (() -> Json) {
    override operator fun invoke() = Json(builderAction = JsonIgnoreUnknownKeysConfig)
}
