/*
 * Kinds of inbox notification: an ordinary one or a second-chance one.
 */
package com.fentavio.appsprize.data.entity.ui

internal enum class NotificationType {
    Default,
    SecondChance,
}
