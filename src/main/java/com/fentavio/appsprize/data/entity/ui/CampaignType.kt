/*
 * The two campaign kinds; each label is a constructor parameter only and is not stored.
 */
package com.fentavio.appsprize.data.entity.ui

internal enum class CampaignType(label: String) {
    Time("TIME"),
    Task("TASK"),
}
