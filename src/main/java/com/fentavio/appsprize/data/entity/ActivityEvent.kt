/*
 * Pairs an activity event type with a timestamp held as a Long.
 */
package com.fentavio.appsprize.data.entity

internal data class ActivityEvent(
    val eventType: ActivityEventType,
    val timestamp: Long
)
