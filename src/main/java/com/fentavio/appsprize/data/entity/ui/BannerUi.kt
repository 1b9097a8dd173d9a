package com.fentavio.appsprize.data.entity.ui

/**
 * UI entity for a banner offer.
 */
data class BannerUi(
    val title: String,
    val description: String,
    val ctaText: String,
    val bannerImageUrl: String
)
