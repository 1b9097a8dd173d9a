/*
 * Serializable wrapper for reward campaign groups; campaigns is null when the field is missing.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.Serializable

@Serializable
@ConsistentCopyVisibility
internal data class RewardRules internal constructor(
    val campaigns: List<RewardGroup>? = null,
)
