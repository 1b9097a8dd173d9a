package com.fentavio.appsprize.data.entity

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.fentavio.appsprize.data.entity.ui.CampaignType as CampaignTypeUi
import com.fentavio.appsprize.data.entity.ui.NotificationType as NotificationTypeUi

class InboxMappingTest {

    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun notificationsMapToTheInbox() {
        val session = json.decodeFromString(
            RewardSession.serializer(), """
            {"notifications":[
              {"id":5,"playtime_campaign_id":101,"playtime_campaign_type":"PLAY","app_name":"Example Game",
               "ts_created":1700000000,"type":"SECOND_CHANCE",
               "popup":{"title":"Second chance","description":"Finish it","cta_text":"Play","banner_image_url":"b.png"}},
              {"id":6,"playtime_campaign_id":102,"playtime_campaign_type":"TASK","type":"NEW_KIND",
               "popup":{"title":"No image"}}]}
            """.trimIndent()
        )
        // hasRead is not in the JSON; it is set after decoding and must carry into the inbox item.
        session.notifications!![1].hasRead = true
        val inbox = session.toInboxItem().inbox!!

        val first = inbox[0]
        assertEquals(5, first.id)
        assertEquals(101, first.campaignId)
        // The server's "PLAY" type maps to the Time campaign type.
        assertEquals(CampaignTypeUi.Time, first.campaignType)
        // ts_created is in seconds; the inbox keeps milliseconds: 1700000000 × 1000.
        assertEquals(1700000000000L, first.timestamp)
        assertEquals(NotificationTypeUi.SecondChance, first.notificationType)
        assertFalse(first.hasRead)
        assertEquals("b.png", first.banner!!.bannerImageUrl)

        val second = inbox[1]
        assertEquals(6, second.id)
        assertEquals(CampaignTypeUi.Task, second.campaignType)
        // an unknown type reads as Default, a banner missing a field is dropped
        assertEquals(NotificationTypeUi.Default, second.notificationType)
        assertTrue(second.hasRead)
        assertNull(second.banner)
        // The second notification has no ts_created; the test only requires a time later than the
        // first one's.
        assertTrue(second.timestamp > 1700000000000L)

        // The session banner matches the first notification's banner, the only unread one with a
        // complete popup.
        assertEquals(first.banner, session.toInboxItem().banner)
    }

    @Test
    fun inboxBannerSkipsReadNotifications() {
        val session = json.decodeFromString(
            RewardSession.serializer(), """
            {"notifications":[{"id":1,"playtime_campaign_id":9,"playtime_campaign_type":"PLAY",
              "popup":{"title":"t","description":"d","cta_text":"c","banner_image_url":"u"}}]}
            """.trimIndent()
        )
        session.notifications!![0].hasRead = true
        // Once its only notification is read, the session has no banner.
        assertNull(session.toInboxItem().banner)
        // A session without notifications gives a null inbox, not an empty list.
        assertNull(RewardSession().toInboxItem().inbox)
    }
}
