/*
 * Groups a titled FAQ section with its ordered list of entries.
 */
package com.fentavio.appsprize.ui.screens

data class FAQSection(
    val title: String,
    val items: List<FAQItem>
)
