/*
 * Wraps the chosen offerwall type; the Builder starts unset and build substitutes ALL, so an unset
 * or null type enables both tasks and time.
 */
package com.fentavio.appsprize.config

data class AppsPrizeOfferwallOptions(
    val type: AppsPrizeOfferwallType
) {
    class Builder {
        private var type: AppsPrizeOfferwallType? = null

        fun setType(type: AppsPrizeOfferwallType?): Builder {
            this.type = type
            return this
        }

        fun build(): AppsPrizeOfferwallOptions {
            return AppsPrizeOfferwallOptions(type ?: AppsPrizeOfferwallType.ALL)
        }
    }
}
