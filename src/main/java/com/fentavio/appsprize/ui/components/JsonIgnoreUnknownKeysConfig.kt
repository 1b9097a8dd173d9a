/*
 * Builder action that sets ignoreUnknownKeys, so decoding skips unknown properties instead of
 * failing.
 */
package com.fentavio.appsprize.ui.components

import kotlinx.serialization.json.JsonBuilder

object JsonIgnoreUnknownKeysConfig : (JsonBuilder) -> Unit {
    override operator fun invoke(builder: JsonBuilder) {
        builder.apply {
            ignoreUnknownKeys = true
        }
    }
}
