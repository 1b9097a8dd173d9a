package com.fentavio.appsprize.data.entity

/**
 * The user's rank, named after the badge shown for each reward multiplier (1.1x to 1.4x).
 */
internal enum class RankTier {
    /**
     * Ordinals follow declaration order, from BRONZE at 0 to DIAMOND at 3.
     */
    BRONZE,
    SILVER,
    GOLD,
    DIAMOND,
}
