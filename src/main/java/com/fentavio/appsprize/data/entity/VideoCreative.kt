/*
 * Carries a video's URL, which stays null when the key is absent.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.Serializable

@Serializable
internal data class VideoCreative(
    val url: String? = null
)
