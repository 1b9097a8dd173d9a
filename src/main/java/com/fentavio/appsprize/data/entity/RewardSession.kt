/*
 * Converts a deserialized reward session into the UI inbox model. toInboxItem maps each
 * notification to a NotificationItem by translating campaign and notification types to their UI
 * counterparts, converting timestamps from seconds to milliseconds and building a banner only when
 * it is complete. A null notification list produces an inbox whose list is also null.
 */
package com.fentavio.appsprize.data.entity

import com.fentavio.appsprize.data.entity.ui.BannerUi
import com.fentavio.appsprize.data.entity.ui.CampaignType as CampaignTypeUi
import com.fentavio.appsprize.data.entity.ui.InboxItem
import com.fentavio.appsprize.data.entity.ui.NotificationItem
import com.fentavio.appsprize.data.entity.ui.NotificationType as NotificationTypeUi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.concurrent.TimeUnit

@Serializable
internal data class RewardSession(
    @SerialName("notifications") val notifications: List<AppNotification>? = null
) {

    fun toInboxItem(): InboxItem {

        // Play maps to the UI Time type. The when is exhaustive over the enum, so adding a
        // CampaignType constant requires a branch here.
        fun getCampaignType(type: CampaignType): CampaignTypeUi {
            return when (type) {
                CampaignType.Play -> CampaignTypeUi.Time
                CampaignType.Task -> CampaignTypeUi.Task
            }
        }

        // A missing notification type is treated as Default.
        fun getNotificationType(type: NotificationType?): NotificationTypeUi {
            return when(type) {
                null,
                NotificationType.Default -> NotificationTypeUi.Default

                NotificationType.SecondChance -> NotificationTypeUi.SecondChance
            }
        }

        // Timestamps arrive in seconds, so 1700 becomes 1,700,000 ms. A missing timestamp is
        // replaced by the current time at conversion, so it differs between calls.
        val notificationItems = notifications?.map { notification ->
            NotificationItem(
                id = notification.id,
                campaignId = notification.campaignId,
                campaignType = getCampaignType(
                    notification.campaignType
                ),
                appName = notification.appName,
                description = notification.description,
                iconUrl = notification.iconUrl.orEmpty(),
                timestamp = notification.timestamp?.let { TimeUnit.SECONDS.toMillis(it) }
                    ?: System.currentTimeMillis(),
                notificationType = getNotificationType(
                    notification.notificationType
                ),
                hasRead = notification.hasRead,
                banner = notification.banner?.let { banner ->
                    if (banner.title != null && banner.description != null && banner.ctaText != null && banner.bannerImageUrl != null) {
                        // Reached only when title, description, CTA text and image URL are all
                        // non-null, and any missing field drops the whole banner to null.
                        BannerUi(
                            title = banner.title,
                            description = banner.description,
                            ctaText = banner.ctaText,
                            bannerImageUrl = banner.bannerImageUrl
                        )
                    } else { null }
                }
            )
        }

        // Wraps the mapped list as is, with no sorting or filtering of the notifications.
        return InboxItem(
            inbox = notificationItems
        )
    }
}
