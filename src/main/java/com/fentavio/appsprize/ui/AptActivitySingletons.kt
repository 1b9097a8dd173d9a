/*
 * Holds the activity's Compose content as a lambda that renders AptContent.
 */
package com.fentavio.appsprize.ui

import androidx.compose.runtime.Composable

val aptActivityContent: @Composable () -> Unit = { AptContent() }
