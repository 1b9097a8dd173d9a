package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The campaigns payload: the campaign list with the display settings, A/B sets and theme that
 * come with it. It is also the form in which the campaigns are kept on disk.
 */
@Serializable
internal data class CampaignsResponse(
    @SerialName("campaigns")
    val campaigns: List<Campaign>? = null,
    @SerialName("error")
    val error: String? = null,
    @SerialName("content_design")
    val contentDesign: AppTheme? = null,
    @SerialName("reload_interval")
    val reloadInterval: Int = 0,
    @SerialName("ab_set")
    val abSets: Map<String, String>? = null,
    @SerialName("app_settings")
    val displaySettings: DisplaySettings? = null
)
