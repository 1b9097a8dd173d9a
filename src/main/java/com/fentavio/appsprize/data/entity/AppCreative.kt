/*
 * Serializable pair of optional image and video creative lists, each null when absent from input.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.Serializable

@Serializable
@ConsistentCopyVisibility
internal data class AppCreative internal constructor(
    val images: List<ImageCreative>? = null,
    val videos: List<VideoCreative>? = null
)
