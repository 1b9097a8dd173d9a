/*
 * Wraps an optional campaign id, which is null by default.
 */
package com.fentavio.appsprize.data.entity.ui

data class WaitingNavigationItem(
    val campaignId: Int? = null,
)
