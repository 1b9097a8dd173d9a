package com.fentavio.appsprize.data.entity

/**
 * Represent start and end of Interval
 */
internal data class IntervalTimestamp(
    val start: Long = 0L,
    val end: Long = 0L
)
