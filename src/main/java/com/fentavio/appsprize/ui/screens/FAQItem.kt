/*
 * Holds one entry's title, description text and an enabled flag.
 */
package com.fentavio.appsprize.ui.screens

data class FAQItem(
    val title: String,
    val description: String,
    val enabled: Boolean
)
