/*
 * Pairs an optional banner with a multiplier and an end timestamp.
 */
package com.fentavio.appsprize.data.entity.ui

data class PromotionItem(
    val banner: PromotionBannerItem?,
    val multiplier: Float,
    val endTimestamp: Long
)
