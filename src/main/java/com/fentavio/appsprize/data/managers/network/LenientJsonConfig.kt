/*
 * Json builder setting that makes decoding skip unknown keys instead of throwing.
 */
package com.fentavio.appsprize.data.managers.network

import kotlinx.serialization.json.JsonBuilder

internal object LenientJsonConfig : (JsonBuilder) -> Unit { override fun invoke(builder: JsonBuilder) { builder.ignoreUnknownKeys = true } }
