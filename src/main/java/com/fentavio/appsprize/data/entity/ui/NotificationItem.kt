/*
 * Holds one inbox notification tied to a campaign, plus two labels derived from its timestamp.
 * Both labels are lazy, so each reads the clock or formats once, on first access, and then stays
 * cached for the object's life. Equality, hashing and text use the ten constructor values only.
 */
package com.fentavio.appsprize.data.entity.ui

import com.fentavio.appsprize.ui.util.splitDuration
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class NotificationItem(
    val id: Int,
    val campaignId: Int,
    val campaignType: CampaignType,
    val appName: String,
    val description: String,
    val iconUrl: String,
    val timestamp: Long,
    val notificationType: NotificationType,
    val hasRead: Boolean,
    val banner: BannerUi?,
) {
    // Second part of the elapsed duration, only while the first part is zero.
    val elapsedTime: Long? by lazy {
        // Milliseconds from timestamp to the clock at first read; since the property is cached,
        // the value does not advance while the object lives.
        val duration = splitDuration(System.currentTimeMillis() - timestamp)
        duration.second
            .takeIf { duration.first == 0L }
    }
    val dateLabel by lazy {
        // Day and short month, in the device's default locale and the formatter's default time
        // zone; a new formatter is built for each item.
        SimpleDateFormat("dd MMM", Locale.getDefault()).format(Date(timestamp))
    }

    /**
     * Hashes all ten constructor values, banner as 0 when null; the lazy labels are excluded,
     * matching equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + campaignId.hashCode()
        result = 31 * result + campaignType.hashCode()
        result = 31 * result + appName.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + iconUrl.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + notificationType.hashCode()
        result = 31 * result + (if (hasRead) 1 else 0)
        result = 31 * result + (banner?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationItem) return false

        if (id != other.id) return false
        if (campaignId != other.campaignId) return false
        if (campaignType != other.campaignType) return false
        if (appName != other.appName) return false
        if (description != other.description) return false
        if (iconUrl != other.iconUrl) return false
        if (timestamp != other.timestamp) return false
        if (notificationType != other.notificationType) return false
        if (hasRead != other.hasRead) return false
        if (banner != other.banner) return false

        return true
    }

    override fun toString(): String {
        return "NotificationItem(id=$id, campaignId=$campaignId, campaignType=$campaignType, appName=$appName, description=$description, iconUrl=$iconUrl, timestamp=$timestamp, notificationType=$notificationType, hasRead=$hasRead, banner=$banner)"
    }
}
