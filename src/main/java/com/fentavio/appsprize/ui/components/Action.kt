package com.fentavio.appsprize.ui.components

/**
 * A click handler that takes and returns nothing, as the buttons receive it.
 */
internal typealias Action = () -> Unit
