package com.fentavio.appsprize.data.entity

import kotlinx.serialization.Serializable

/**
 * Image creative referenced by its url
 */
@Serializable
internal data class ImageCreative(
    val url: String? = null
)
