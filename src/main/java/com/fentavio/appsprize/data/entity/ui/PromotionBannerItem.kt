/*
 * Plain value holder for one promotion banner's four strings, with no behavior.
 */
package com.fentavio.appsprize.data.entity.ui

data class PromotionBannerItem(
    val title: String,
    val description: String,
    val ctaText: String,
    val bannerImageUrl: String
)
