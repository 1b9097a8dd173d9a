/*
 * Collects the settings an AppsPrize session needs: three required identifiers, optional user,
 * acquisition and placement details, a style and a theme. Callers chain Builder setters, each
 * storing one value and returning the same builder, then call build with the token, advertising id
 * and user id. Properties are internal, so code outside the module cannot read them back.
 */
package com.fentavio.appsprize.config

import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTheme

/**
 * Only theme is a var; the builder leaves it null so it can be assigned later, while every other
 * value is fixed at construction.
 */
data class AppsPrizeConfig(
    internal val token: String,
    internal val advertisingId: String,
    internal val userId: String,
    internal val country: String?,
    internal val language: String?,
    internal val gender: String?,
    internal val age: Int?,
    internal val uaChannel: String?,
    internal val uaNetwork: String?,
    internal val adPlacement: String?,
    internal val style: AppsPrizeStyleConfig,
    internal var theme: AppTheme?
) {

    /**
     * Setters may be called in any order and repeatedly; the last call wins, and passing null
     * clears an earlier value.
     */
    class Builder {
        private var country: String? = null
        private var language: String? = null
        private var gender: String? = null
        private var age: Int? = null
        private var uaChannel: String? = null
        private var uaNetwork: String? = null
        private var adPlacement: String? = null
        private var style: AppsPrizeStyleConfig? = null

        fun setCountry(country: String?): Builder {
            this.country = country
            return this
        }

        fun setLanguage(language: String?): Builder {
            this.language = language
            return this
        }

        fun setGender(gender: String?): Builder {
            this.gender = gender
            return this
        }

        fun setAge(age: Int?): Builder {
            this.age = age
            return this
        }

        fun setUaChannel(uaChannel: String?): Builder {
            this.uaChannel = uaChannel
            return this
        }

        fun setUaNetwork(uaNetwork: String?): Builder {
            this.uaNetwork = uaNetwork
            return this
        }

        fun setAdPlacement(adPlacement: String?): Builder {
            this.adPlacement = adPlacement
            return this
        }

        fun setStyle(style: AppsPrizeStyleConfig?): Builder {
            this.style = style
            return this
        }

        /**
         * The required identifiers are build arguments rather than setters, so the builder cannot
         * produce a config lacking them.
         */
        fun build(token: String, advertisingId: String, userId: String): AppsPrizeConfig {
            // A missing style is replaced by a freshly built default, so the config never holds a
            // null style.
            return AppsPrizeConfig(
                token = token,
                advertisingId = advertisingId,
                userId = userId,
                country = country,
                language = language,
                gender = gender,
                age = age,
                uaChannel = uaChannel,
                uaNetwork = uaNetwork,
                adPlacement = adPlacement,
                style = style ?: AppsPrizeStyleConfig.Builder().build(),
                theme = null
            )
        }
    }
}
