package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only installAppIds is var, so it can be replaced after decoding or construction.
 */
@Serializable
internal data class AdvertiserAppsData(
    @SerialName("install_app_ids")
    var installAppIds: List<String>,
    @SerialName("advertiser_apps")
    val advertiserApps: List<AdvertiserApp>
) {
    // Both lists stay required when deserializing; this only builds an empty instance.
    constructor() : this(listOf(), listOf())
}
