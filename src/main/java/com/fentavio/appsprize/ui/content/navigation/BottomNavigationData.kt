/*
 * Describes one bottom-bar tab: the tab type it selects, its label, its icon and its notification
 * flag.
 */
package com.fentavio.appsprize.ui.content.navigation

import androidx.compose.ui.graphics.vector.ImageVector
import com.fentavio.appsprize.ui.screens.MainTab

internal data class BottomNavigationData(
    val type: MainTab, val text: String, val icon: ImageVector, val hasNotification: Boolean
)
