/*
 * One notification delivered to onNotification; its icon URL and timestamp may be null.
 */
package com.fentavio.appsprize

data class AppsPrizeNotification(
    val id: Int,
    val campaignId: Int,
    val appName: String,
    val description: String,
    val hasRead: Boolean,
    val iconUrl: String?,
    val timestamp: Long?
)
