/*
 * @Required makes "type" mandatory in input despite its null default.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
internal data class OfferwallType(
    @Required
    val type: String? = null
)
