/*
 * Request body that pairs the user properties, written under the "user" key, with the device.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AppNotificationRequest(
    @SerialName("user") val userProperties: UserProperties,
    val device: Device
)
