/*
 * Holds theme colors and image URLs decoded from snake_case JSON keys into Kotlin properties
 * through kotlinx.serialization.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so an object missing any key still decodes.
 * Values stay raw strings with no color or URL parsing. Note that currencyIconUrl reads the
 * currency_image_url key, not a key matching its own name.
 */
@Serializable
data class AppTheme(
    @SerialName("primary_color") val primaryColor: String? = null,
    @SerialName("secondary_color") val secondaryColor: String? = null,
    @SerialName("highlight_color") val highlightColor: String? = null,
    @SerialName("offer_card_color") val offerCardColor: String? = null,
    @SerialName("promotion_highlight_color") val promotionHighlightColor: String? = null,
    @SerialName("daily_highlight_color") val dailyHighlightColor: String? = null,
    @SerialName("cashback_highlight_color") val cashbackHighlightColor: String? = null,
    @SerialName("second_chance_highlight_color") val secondChanceHighlightColor: String? = null,
    @SerialName("common_task_highlight_color") val commonTaskHighlightColor: String? = null,
    @SerialName("epic_task_highlight_color") val epicTaskHighlightColor: String? = null,
    @SerialName("legendary_task_highlight_color") val legendaryTaskHighlightColor: String? = null,
    @SerialName("banner_image_url") val bannerImageUrl: String? = null,
    @SerialName("currency_image_url") val currencyIconUrl: String? = null
)
