package com.fentavio.appsprize.data.entity

import kotlin.math.ceil
import kotlin.math.floor
import kotlinx.serialization.Serializable

/**
 * A missing factor leaves rewardMultiplier null; an exact 1.0 stays 1.0, since ceil(10) is 10.
 */
@Serializable
internal data class OfferwallStatus(

    val factor: Float? = null,

    val promotion: MultiplierSettings? = null
) {
    // Factor to one decimal place: rounded down below 1, rounded up otherwise
    val rewardMultiplier: Float? = factor?.let {
        // For example, 0.87 gives 8.7, floored to 0.8; 1.23 gives 12.3, ceiled to 1.3.
        val temp = it * 10
        (if (it < 1) floor(temp) else ceil(temp)) / 10
    }
}
