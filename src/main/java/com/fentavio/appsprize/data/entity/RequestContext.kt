/*
 * Bundles user, device, app, acquisition and display data into one serializable request body,
 * mapping properties to snake_case keys such as app_user and r_ts.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RequestContext(
    @SerialName("user")
    val userProperties: UserProperties,
    @SerialName("device")
    val deviceProperties: Device,
    @SerialName("app")
    val appProperties: AppProperties,
    @SerialName("app_user")
    val appUserProperties: AcquisitionInfo,
    val options: DisplayInfo,
    @SerialName("sdk_version")
    val sdkVersion: String,
    val platform: String,
    @SerialName("r_ts")
    val requestTimestamp: Long,
) {
    /**
     * Callers supply only the six varying parts, while sdk_version is fixed to 2.3.1 and platform
     * to android. The timestamp is stored exactly as passed in.
     */
    constructor(
        userProperties: UserProperties,
        deviceProperties: Device,
        appProperties: AppProperties,
        appUserProperties: AcquisitionInfo,
        options: DisplayInfo,
        requestTimestamp: Long,
    ) : this(
        userProperties,
        deviceProperties,
        appProperties,
        appUserProperties,
        options,
        "2.3.1",
        "android",
        requestTimestamp,
    )
}
