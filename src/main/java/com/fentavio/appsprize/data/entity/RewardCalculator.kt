package com.fentavio.appsprize.data.entity

import kotlin.math.ceil

/**
 * Provides methods for calculating and applying various rounding strategies to numerical values.
 */
internal object RewardCalculator {

    /**
     * Applies a rounding strategy to the given [value] based on the specified [type].
     *
     * @param value The floating-point number to be modified.
     * @param type The [RoundType] designating which rounding strategy to use.
     * @return The resulting [Float] after the rounding strategy is applied.
     */
    @JvmStatic
    fun applyRounding(value: Float, type: RoundType) = when (type) {
        // Ceil rounds up to the next whole number, e.g. 2.1 becomes 3.0; every other type returns
        // value unchanged.
        RoundType.Ceil -> ceil(value)
        else -> value
    }
}
