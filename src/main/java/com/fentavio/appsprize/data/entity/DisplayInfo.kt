/*
 * Pairs app settings with offerwall settings; neither has a default, so each key must appear,
 * possibly as null.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DisplayInfo(
    @SerialName("app_settings")
    val appSettings: DisplaySettings?,
    @SerialName("offerwall_settings")
    val offerwallOptions: OfferwallType?
)
