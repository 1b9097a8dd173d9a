package com.fentavio.appsprize.ui.content.inbox

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.ui.NotificationItem
import com.fentavio.appsprize.data.entity.ui.NotificationType
import com.fentavio.appsprize.ui.components.AptAsyncImage
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.textStyle

/**
 * One inbox row: the app icon, name and message, the time label and, while unread, a dot. A
 * second-chance notification is framed in the second-chance colour. A tap hands the item back.
 */
@Composable
internal fun InboxNotificationView(
    style: AppsPrizeStyleConfig,
    item: NotificationItem,
    onClick: (NotificationItem) -> Unit,
) {
    val shape = RoundedCornerShape(12.dp)
    // Other types get a transparent border, so every row runs the same modifier chain and only the
    // frame colour differs.
    val accent = if (item.notificationType == NotificationType.SecondChance) {
        Color(style.secondChanceHighlightColor)
    } else {
        Color.Transparent
    }
    // Under a day: "now" in the first hour, then the hours; older ones show their date.
    val timeText = when (val hours = item.elapsedTime) {
        null -> item.dateLabel
        0L -> localizedString(AppTextKey.apt_inbox_time_now)
        else -> localizedString(AppTextKey.apt_time_short_hour, hours)
    }
    // clip comes before background and clickable so the fill and the touch ripple keep the rounded
    // corners. padding comes after clickable, so the padded edge is tappable too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(Color(style.offerCardColor), shape)
            .border(1.dp, accent, shape)
            .clickable { onClick(item) }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        AptAsyncImage(
            model = item.iconUrl,
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(10.dp)),
        )
        // weight(1f) leaves the time column its natural width. Long names and messages are
        // ellipsized instead of pushing it out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = item.appName,
                color = Color(style.primaryColor),
                style = textStyle(style.typeface, FontWeight.Bold),
                fontSize = 14.dpTextUnit,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = item.description,
                color = Color(style.primaryColor).copy(alpha = 0.8f),
                style = defaultTextStyle(style.typeface),
                fontSize = 12.dpTextUnit,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Column(
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                text = timeText,
                color = Color(style.primaryColor).copy(alpha = 0.6f),
                style = defaultTextStyle(style.typeface),
                fontSize = 11.dpTextUnit,
            )
            // The dot is drawn only while unread; a read row shows just the time text in this
            // column.
            if (!item.hasRead) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(Color(style.highlightColor), CircleShape),
                )
            }
        }
    }
}
