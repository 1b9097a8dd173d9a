/*
 * Serializable play and task switches; each defaults to true when omitted.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.Serializable

@Serializable
data class OfferwallFlags(
    val play: Boolean = true,
    val task: Boolean = true,
)
