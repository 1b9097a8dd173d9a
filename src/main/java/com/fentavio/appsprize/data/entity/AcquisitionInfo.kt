package com.fentavio.appsprize.data.entity

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Every field is required in serialized form and always encoded, even when null
@Serializable
internal data class AcquisitionInfo(
    @Required val gender: String? = null,
    @Required val age: Int? = null,
    @Required @SerialName("ua_channel") val uaChannel: String? = null,
    @Required @SerialName("ua_network") val uaNetwork: String? = null,
    @Required @SerialName("ad_placement") val adPlacement: String? = null,
    @Required val country: String? = null,
    @Required val language: String? = null
)
