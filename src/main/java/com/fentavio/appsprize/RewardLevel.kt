/*
 * One reward tier pairing a level with its points and currency.
 */
package com.fentavio.appsprize

data class RewardLevel(
    val level: Int,
    val points: Float,
    val currency: String
)
