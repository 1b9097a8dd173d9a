package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Localized string resources of the app
 */
@Serializable
internal data class BalanceInfo(
    @SerialName("resource") val strings: Map<String, String> = emptyMap(),
)
