/*
 * Serializable device details; only country may be null, and os is a string-to-string map.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.Serializable

@Serializable
@ConsistentCopyVisibility
internal data class Device internal constructor(
    val locale: String,
    val country: String?,
    val make: String,
    val model: String,
    val os: Map<String, String>
)
