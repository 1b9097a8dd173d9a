/*
 * Serializable app bundle id and version pair, read from the keys app_bundle_id and app_version,
 * with equality based on both values.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class AppProperties (
    @SerialName("app_bundle_id")
    val appBundleId: String,
    @SerialName("app_version")
    val appVersion: String,
) {
    /**
     * Equal only when both bundle id and version match; hashCode mixes the same two fields so
     * hashed collections stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppProperties) return false
        if (appBundleId != other.appBundleId) return false
        if (appVersion != other.appVersion) return false
        return true
    }

    override fun hashCode(): Int {
        var result = appBundleId.hashCode()
        result = 31 * result + appVersion.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppProperties(appBundleId=$appBundleId, appVersion=$appVersion)"
    }
}
