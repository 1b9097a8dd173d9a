package com.fentavio.appsprize.ui.content.inbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.ui.NotificationItem
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.textStyle

/**
 * The inbox list: the notifications of the last day under a "today" header, the older ones under
 * a "week" header, each group in the order given. An empty group shows no header.
 */
@Composable
internal fun NotificationsLazyView(
    style: AppsPrizeStyleConfig,
    items: List<NotificationItem>,
    onItemClick: (NotificationItem) -> Unit,
) {
    // elapsedTime holds the hours only while less than a day has passed.
    val (today, older) = items.partition { it.elapsedTime != null }
    // Read here in composition because the LazyColumn builder body is not composable and cannot
    // call localizedString.
    val todayText = localizedString(AppTextKey.apt_inbox_today)
    val weekText = localizedString(AppTextKey.apt_inbox_week)
    LazyColumn(
        contentPadding = PaddingValues(vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        listOf(todayText to today, weekText to older).forEach { (title, group) ->
            if (group.isNotEmpty()) {
                // Lazy list keys must be unique. The two header texts must therefore differ, and
                // no notification id may equal either of them.
                item(key = title) {
                    Text(
                        text = title,
                        color = Color(style.primaryColor).copy(alpha = 0.6f),
                        style = textStyle(style.typeface, FontWeight.Bold),
                        fontSize = 13.dpTextUnit,
                    )
                }
                // Keying by id keeps each row's state tied to its notification when a filter
                // change shifts positions.
                items(group, key = { it.id }) {
                    InboxNotificationView(style, it, onItemClick)
                }
            }
        }
    }
}
