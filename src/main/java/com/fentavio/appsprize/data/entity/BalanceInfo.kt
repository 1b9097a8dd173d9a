package com.fentavio.appsprize.data.entity

import kotlinx.serialization.Serializable

/**
 * Localized string resources of the app
 */
@Serializable
internal data class BalanceInfo(
    val resource: Map<String, String> = emptyMap(),
)
