/*
 * Holds a resolved visual theme of colors, a typeface and optional images and texts, plus a
 * Builder that collects overrides and fills in defaults. A caller chains Builder setters in any
 * order, with later calls overwriting earlier ones, then calls build(). build() replaces each
 * missing color with a fixed default and derives the offer card color from the secondary and
 * primary colors. Because the constructor is internal, code outside the module can only get
 * instances through the Builder, and those always carry null for bannerImageUrl and
 * currencyIconUrl.
 */
package com.fentavio.appsprize.config.style

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.toArgb

/**
 * As a data class, equals, hashCode and copy cover every field, so the Drawable and Typeface
 * fields are compared by their own equals implementations.
 */
data class AppsPrizeStyleConfig internal constructor(
    internal val primaryColor: Int,
    internal val secondaryColor: Int,
    internal val highlightColor: Int,
    internal val offerCardColor: Int,

    // tags
    internal val promotionHighlightColor: Int,
    internal val dailyHighlightColor: Int,
    internal val cashbackHighlightColor: Int,
    internal val secondChanceHighlightColor: Int,

    // tasks
    internal val commonTaskHighlightColor: Int,
    internal val epicTaskHighlightColor: Int,
    internal val legendaryTaskHighlightColor: Int,

    internal val typeface: Typeface,

    // images and icons
    internal val bannerDrawable: Drawable?,
    internal val bannerImageUrl: String?,
    internal val offersTitleText: String?,
    internal val appsTitleText: String?,
    internal val currencyIcon: Drawable?,
    internal val currencyIconUrl: String?
) {
    /**
     * Every field starts as null, meaning unset, and build() treats null as a request for the
     * default. A builder is never reset by build(), so it can be reused and each build() call
     * reflects its current values.
     */
    class Builder {
        private var primaryColor: Int? = null
        private var secondaryColor: Int? = null
        private var highlightColor: Int? = null
        private var offerCardColor: Int? = null

        // tags
        private var promotionHighlightColor: Int? = null
        private var dailyHighlightColor: Int? = null
        private var cashbackHighlightColor: Int? = null
        private var secondChanceHighlightColor: Int? = null

        // tasks
        private var commonTaskHighlightColor: Int? = null
        private var epicTaskHighlightColor: Int? = null
        private var legendaryTaskHighlightColor: Int? = null

        // typefaces
        private var typeface: Typeface? = null

        // images and icons
        private var bannerDrawable: Drawable? = null
        private var offersTitleText: String? = null
        private var appsTitleText: String? = null
        private var currencyIcon: Drawable? = null

        /**
         * Each setter returns this builder for chaining, and passing null puts that value back to
         * its default.
         */
        fun setPrimaryColor(primaryColor: Int?) = apply {
            this.primaryColor = primaryColor
        }

        fun setSecondaryColor(secondaryColor: Int?) = apply {
            this.secondaryColor = secondaryColor
        }

        fun setHighlightColor(highlightColor: Int?) = apply {
            this.highlightColor = highlightColor
        }

        fun setOfferCardColor(offerCardColor: Int?) = apply {
            this.offerCardColor = offerCardColor
        }

        fun setPromotionHighlightColor(promotionHighlightColor: Int?) = apply {
            this.promotionHighlightColor = promotionHighlightColor
        }

        fun setDailyHighlightColor(dailyHighlightColor: Int?) = apply {
            this.dailyHighlightColor = dailyHighlightColor
        }

        fun setCashbackHighlightColor(cashbackHighlightColor: Int?) = apply {
            this.cashbackHighlightColor = cashbackHighlightColor
        }

        fun setSecondChanceHighlightColor(secondChanceHighlightColor: Int?) = apply {
            this.secondChanceHighlightColor = secondChanceHighlightColor
        }

        fun setCommonTaskHighlightColor(commonTaskHighlightColor: Int?) = apply {
            this.commonTaskHighlightColor = commonTaskHighlightColor
        }

        fun setEpicTaskHighlightColor(epicTaskHighlightColor: Int?) = apply {
            this.epicTaskHighlightColor = epicTaskHighlightColor
        }

        /**
         * Sets legendaryTaskHighlightColor, the same way the other color setters do.
         */
        fun setLegendaryTaskHighlight(legendaryTaskHighlightColor: Int?) = apply {
            this.legendaryTaskHighlightColor = legendaryTaskHighlightColor
        }

        fun setTypeface(typeface: Typeface?) = apply {
            this.typeface = typeface
        }

        fun setBannerDrawable(bannerDrawable: Drawable?) = apply {
            this.bannerDrawable = bannerDrawable
        }

        fun setOffersTitleText(offersTitleText: String?) = apply {
            this.offersTitleText = offersTitleText
        }

        fun setAppsTitleText(appsTitleText: String?) = apply {
            this.appsTitleText = appsTitleText
        }

        fun setCurrencyIcon(currencyIcon: Drawable?) = apply {
            this.currencyIcon = currencyIcon
        }

        /**
         * Only the colors and the typeface get defaults here, while the drawables and texts stay
         * null when unset.
         */
        fun build(): AppsPrizeStyleConfig {
            val finalPrimaryColor: Int =
                this.primaryColor ?: Color.WHITE
            val finalSecondaryColor: Int =
                this.secondaryColor ?: Color.parseColor("#131417")
            val finalHighlightColor: Int =
                this.highlightColor ?: Color.parseColor("#00F593")

            // Compose: lerp(secondary, faintPrimary, 0.1f)
            val finalOfferCardColor: Int = this.offerCardColor ?: run {
                // The offer card is derived only when no explicit offerCardColor was given, and it
                // uses the final colors, so it follows a custom primary or secondary color.
                val secondary = androidx.compose.ui.graphics.Color(finalSecondaryColor)
                // Primary is reduced to 10 percent alpha before blending, so the blend also pulls
                // the result slightly toward transparency.
                val faintPrimary =
                    androidx.compose.ui.graphics.Color(finalPrimaryColor).copy(alpha = 0.1f)
                // With fraction 0.1, each component moves 10 percent of the way from secondary
                // toward faintPrimary. Alpha is interpolated linearly: 1 + (0.1 - 1) * 0.1 = 0.91,
                // so with the defaults the card is a slightly lighter, about 91 percent opaque
                // version of the secondary color. toArgb then packs the result into an Int.
                androidx.compose.ui.graphics.lerp(secondary, faintPrimary, 0.1f).toArgb()
            }

            // Promotion, cashback, second-chance and legendary-task highlights all default to the
            // same value. Overriding one of them does not change the others.
            val finalPromotionHighlightColor: Int =
                this.promotionHighlightColor ?: Color.parseColor("#F0B02C")

            // The daily highlight default is the same value as the general highlight default, but
            // the two are resolved independently, so setHighlightColor does not change it.
            val finalDailyHighlightColor: Int =
                this.dailyHighlightColor ?: Color.parseColor("#00F593")

            val finalCashbackHighlightColor: Int =
                this.cashbackHighlightColor ?: Color.parseColor("#F0B02C")

            val finalSecondChanceHighlightColor: Int =
                this.secondChanceHighlightColor ?: Color.parseColor("#F0B02C")

            val finalCommonTaskHighlight: Int =
                this.commonTaskHighlightColor ?: Color.parseColor("#4378FF")

            val finalEpicTaskHighlight: Int =
                this.epicTaskHighlightColor ?: Color.parseColor("#F48DFF")

            val finalLegendaryTaskHighlight: Int =
                this.legendaryTaskHighlightColor ?: Color.parseColor("#F0B02C")
            // Typeface.DEFAULT is used when no typeface was set, so the typeface field is never
            // null.
            val finalTypeface: Typeface = this.typeface ?: Typeface.DEFAULT

            // Named arguments bind each resolved value to its field, so the order of parameters in
            // the constructor does not matter here.
            return AppsPrizeStyleConfig(
                primaryColor = finalPrimaryColor,
                secondaryColor = finalSecondaryColor,
                highlightColor = finalHighlightColor,
                offerCardColor = finalOfferCardColor,
                promotionHighlightColor = finalPromotionHighlightColor,
                dailyHighlightColor = finalDailyHighlightColor,
                cashbackHighlightColor = finalCashbackHighlightColor,
                secondChanceHighlightColor = finalSecondChanceHighlightColor,
                commonTaskHighlightColor = finalCommonTaskHighlight,
                epicTaskHighlightColor = finalEpicTaskHighlight,
                legendaryTaskHighlightColor = finalLegendaryTaskHighlight,
                typeface = finalTypeface,
                bannerImageUrl = null,
                bannerDrawable = this.bannerDrawable,
                offersTitleText = this.offersTitleText,
                appsTitleText = this.appsTitleText,
                currencyIcon = this.currencyIcon,
                currencyIconUrl = null,
            )
        }
    }
}
