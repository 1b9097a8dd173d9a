/*
 * Lists the three main tabs: offers, apps and inbox.
 */
package com.fentavio.appsprize.ui.screens

internal enum class MainTab {
    Offers,
    Apps,
    Inbox
}
