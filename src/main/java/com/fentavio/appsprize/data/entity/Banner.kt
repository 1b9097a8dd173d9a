/*
 * Holds a banner's text, call-to-action label and image URL, decoded from JSON.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so missing keys still decode.
 */
@Serializable
internal data class Banner(
    val title: String? = null,
    val description: String? = null,
    @SerialName("cta_text") val ctaText: String? = null,
    @SerialName("banner_image_url") val bannerImageUrl: String? = null,
)
