/*
 * Renders the rewards part of a campaign detail screen with Compose. showOfferRewards chooses the
 * sections to draw from the campaign type, whether task configs exist, and whether a rewardItem is
 * present. Task levels are split into groups by rarity, and each group is tinted with its own
 * highlight color from the style config. Without a rewardItem the task levels are listed as they
 * are. With one, a progress view comes first, and when there is more than one non-empty group,
 * each group gets a tappable progress bar that opens or closes an animated level list and sends an
 * analytics event when opened.
 */
package com.fentavio.appsprize.ui.content.campaign.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.TaskRarity
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.CampaignType
import com.fentavio.appsprize.data.entity.ui.TaskRewardGroup
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.components.LevelProgressBar
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.textStyle
import com.fentavio.appsprize.ui.viewmodels.LocalTrackingViewModel

/**
 * Section header: one bold line in the primary color, centered in a full-width row whose
 * background is the primary color at 10% alpha.
 */
@Composable
fun showGroupTitle(config: AppsPrizeStyleConfig, title: String) {
    // Only the top corners are rounded, so the bottom edge of the header is square.
    Row(
        modifier = Modifier
            .padding(
                top = 8.dp,
            )
            .wrapContentHeight()
            .fillMaxWidth()
            .background(
                color = Color(config.primaryColor).copy(alpha = 0.1f),
                shape = RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp,
                ),
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // maxLines = 1 keeps the header to a single line, so a long localized title is cut off
        // rather than wrapped.
        Text(
            modifier = Modifier
                .padding(
                    12.dp,
                ),
            text = title,
            color = Color(config.primaryColor),
            fontSize = 17.dpTextUnit,
            textAlign = TextAlign.Start,
            maxLines = 1,
            style = textStyle(config.typeface, FontWeight.Bold),
        )
    }
}

/**
 * Draws a task section, a time section, or both, one above the other, for the given campaign.
 */
@Composable
internal fun showOfferRewards(config: AppsPrizeStyleConfig, item: CampaignItem) {
    
    Column(
        verticalArrangement = Arrangement.Top
    ) {
        
        // The task section appears for Task campaigns and for any other type that carries task
        // configs. For example, a Time campaign with task configs gets the task section first and
        // then the time section.
        if (item.type == CampaignType.Task || item.taskConfigs.isNotEmpty()) {
            // A Time campaign can only reach this point through non-empty taskConfigs, so its
            // tasks are titled as special rather than as regular tasks.
            if (item.type == CampaignType.Time) {
                showGroupTitle(config, localizedString(AppTextKey.apt_detail_group_title_special))
            } else {
                showGroupTitle(config, localizedString(AppTextKey.apt_detail_group_title_task))
            }
            // A present rewardItem switches to the progress version: an overall progress view,
            // then groups that can be opened and closed with progress for each level. Otherwise
            // every group is listed in full with no progress.
            if (item.rewardItem != null) {
                TaskProgressView(config, item, false)
                showActiveTaskGroupedLevels(config, item)
            } else {
                showTaskGroupedLevels(config, item)
            }
        }
        
        // Time campaigns always get this section, even when the task section above was also drawn.
        if (item.type == CampaignType.Time) {
            showGroupTitle(config, localizedString(AppTextKey.apt_detail_group_title_time))
            // The time progress view needs the rewardItem, but the time levels below are listed
            // either way.
            if (item.rewardItem != null) {
                TimeProgressView(config, item, false)
            }
            showTimeLevels(config, item)
        }
        
    }
}

/**
 * Lists every non-empty task group in full, with no progress and no toggle. Each level is marked
 * available only while it has not expired.
 */
@Composable
internal fun showTaskGroupedLevels(config: AppsPrizeStyleConfig, item: CampaignItem) {
    // Groups with no configs are skipped, so they neither draw anything nor count toward
    // hasMultipleGroups.
    item.taskGroups.forEach { group ->
        if (group.configs.isEmpty()) return@forEach
        // Rarity titles are shown only when at least two groups have configs. Example: Common with
        // 3 configs and Epic with 0 counts as 1, so the result is false and no rarity title
        // appears.
        val hasMultipleGroups = remember(item) {
            item.taskGroups.filter { it.configs.isNotEmpty() }.size > 1
        }
        // A group with no rarity type falls back to the general highlight color. The other types
        // map one to one onto their rarity colors.
        val groupHighlightColor = remember(item) {
            when (group.type) {
                null -> config.highlightColor
                TaskRarity.Common -> config.commonTaskHighlightColor
                TaskRarity.Epic -> config.epicTaskHighlightColor
                TaskRarity.Legendary -> config.legendaryTaskHighlightColor
            }
        }
        Column(
            modifier = Modifier
                .padding(
                    top = 12.dp,
                ),
            verticalArrangement = Arrangement.Top
        ) {
            showTaskGroupTitle(config, group, hasMultipleGroups)
            // Levels come from visibleConfigs, while the skip check above uses configs. A group
            // that has configs but no visible ones still draws its title over an empty list.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                group.visibleConfigs.forEach { levelConfig ->
                    LevelView(
                        style = config,
                        rewardConfig = levelConfig,
                        isAvailable = !levelConfig.isExpired(),
                        color = Color(groupHighlightColor),
                    )
                }
            }
        }
    }
}

/**
 * Lists timeConfigsTop in the campaign's time section. Every level is passed as available, and no
 * color is given, so LevelView uses its own default.
 */
@Composable
internal fun showTimeLevels(config: AppsPrizeStyleConfig, item: CampaignItem) {
    
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                start = 12.dp,
                top = 12.dp,
                end = 12.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item.timeConfigsTop.forEach { levelConfig ->
            LevelView(
                style = config,
                rewardConfig = levelConfig,
                isAvailable = true,
            )
        }
    }
}

/**
 * Progress version of the task groups, used when the campaign has a rewardItem. Each level shows
 * its progress if it has any, and each group can be opened or closed when there are several
 * groups.
 */
@Composable
internal fun showActiveTaskGroupedLevels(config: AppsPrizeStyleConfig, item: CampaignItem) {
    // The tracking view model comes from the composition local, so a provider must be present
    // above this composable.
    val trackingViewModel = LocalTrackingViewModel.current
    item.taskGroups.forEach { group ->
        if (group.configs.isEmpty()) return@forEach
        // Open or closed state of each group, kept across recompositions. It starts closed, and
        // the remember block below adjusts it.
        val expanded = remember {
            mutableStateOf(false)
        }
        // A single group is shown expanded, several groups start collapsed
        val hasMultipleGroups = remember(item) {
            (item.taskGroups.filter { it.configs.isNotEmpty() }.size > 1).apply {
                // This runs only when the remember block recomputes, on first composition or when
                // item changes, and each time it resets expanded. Two non-empty groups give true,
                // so the group starts closed. One group gives false, so it starts open.
                expanded.value = !this
            }
        }
        val groupHighlightColor = remember(item) {
            when (group.type) {
                null -> config.highlightColor
                TaskRarity.Common -> config.commonTaskHighlightColor
                TaskRarity.Epic -> config.epicTaskHighlightColor
                TaskRarity.Legendary -> config.legendaryTaskHighlightColor
            }
        }
        Column(
            modifier = Modifier
                .padding(
                    horizontal = 0.dp,
                    vertical = 12.dp
                ),
            verticalArrangement = Arrangement.Top
        ) {
            showTaskGroupTitle(config, group, hasMultipleGroups)
            // The progress bar and toggle exist only with several groups. A single group has no
            // way to close, so it stays open as set above.
            if (hasMultipleGroups) {
                showTaskGroupProgress(config, group, expanded.value, Color(groupHighlightColor)) {
                    // The state is flipped first and then checked, so the event is sent only when
                    // a group opens, never when it closes.
                    expanded.value = !expanded.value
                    if (expanded.value) {
                        // subTaskType is the group rarity's code, or null for a group without a
                        // type.
                        trackingViewModel.sendEvent(
                            AnalyticsEvent.CampaignDetailSubTypeExtended,
                            TrackProperties(
                                taskType = "TASK",
                                subTaskType = group.type?.code,
                            )
                        )
                    }
                }
            }
            // The level list fades and expands in when opened, and fades and shrinks out when
            // closed.
            AnimatedVisibility(
                visible = expanded.value,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically(),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // A level with progress data is drawn as a progress row. One without it falls
                    // back to a plain LevelView whose availability depends on whether it has
                    // expired.
                    group.visibleConfigs.forEach { levelConfig ->
                        levelConfig.progress?.let {
                            LevelProgressView(
                                style = config,
                                rewardConfig = levelConfig,
                                progress = it,
                                color = Color(groupHighlightColor),
                            )
                        } ?: run {
                            LevelView(
                                style = config,
                                rewardConfig = levelConfig,
                                isAvailable = !levelConfig.isExpired(),
                                color = Color(groupHighlightColor),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * showTitle controls only the rarity label. The Legendary star and extra info are drawn whatever
 * its value.
 */
@Composable
internal fun showTaskGroupTitle(config: AppsPrizeStyleConfig, group: TaskRewardGroup, showTitle: Boolean = true) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        if (showTitle) {
            Text(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .weight(weight = 1f)
                    .align(Alignment.CenterVertically),
                text = when (group.type) {
                    // A group without a type uses the same label as Common.
                    null -> localizedString(AppTextKey.apt_task_common_rewards)
                    TaskRarity.Common -> localizedString(AppTextKey.apt_task_common_rewards)
                    TaskRarity.Epic -> localizedString(AppTextKey.apt_task_epic_rewards)
                    TaskRarity.Legendary -> localizedString(AppTextKey.apt_task_legendary_rewards)
                },
                color = Color(config.primaryColor),
                fontSize = 14.dpTextUnit,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle(config.typeface, FontWeight.Bold),
            )
        }
        // For Legendary groups a faded star and a note of up to three lines follow the label, both
        // at 40% alpha of the primary color.
        if (group.type == TaskRarity.Legendary) {
            Icon(
                painter = painterResource(id = R.drawable.apt_icon_star),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
                    .align(Alignment.CenterVertically),
                tint = Color(config.primaryColor).copy(alpha = 0.4f)
            )
            // Both texts have weight 1f, so when the title is shown they split the width left
            // after the icon equally. When it is hidden, the note takes all of that width.
            Text(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .weight(weight = 1f)
                    .align(Alignment.CenterVertically),
                text = localizedString(AppTextKey.apt_task_legendary_extra_info),
                color = Color(config.primaryColor).copy(alpha = 0.4f),
                fontSize = 10.dpTextUnit,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = textStyle(config.typeface, FontWeight.Bold),
            )
        }
    }
}

/**
 * Tappable group summary: a progress bar with the group's current and complete values, and below
 * it a show or hide label with a chevron. Any tap on the column calls onItemClick.
 */
@Composable
internal fun showTaskGroupProgress(
    config: AppsPrizeStyleConfig,
    group: TaskRewardGroup,
    expanded: Boolean,
    color: Color,
    onItemClick: () -> Unit,
) {
    // With a dedicated interaction source and indication set to null, a tap triggers no ripple or
    // other visual feedback.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 8.dp)
            .clickable(
                interactionSource = interactionSource,
                onClick = onItemClick,
                indication = null,
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Box(
            modifier = Modifier
                .wrapContentSize()
                .background(
                    color = Color(config.primaryColor).copy(alpha = 0.1f),
                    shape = RoundedCornerShape(4.dp)
                ),
        ) {
            // The bar is filled from group.progress.current against group.progress.complete, in
            // the group's highlight color.
            LevelProgressBar(
                style = config,
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp,
                    ),
                color = color,
                value = group.progress.current,
                max = group.progress.complete,
            )
        }
        Row(
            modifier = Modifier.wrapContentSize()
                .align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The label and chevron follow the expanded value passed in: "hide details" with an up
            // chevron when open, "show details" with a down chevron when closed.
            Text(
                modifier = Modifier
                    .wrapContentWidth(),
                text = if (expanded) "hide details" else "show details",
                color = color,
                fontSize = 14.dpTextUnit,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = defaultTextStyle(config.typeface),
            )
            Icon(
                painter = painterResource(if (expanded) R.drawable.apt_chevron_up else R.drawable.apt_chevron_down),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
                    .align(Alignment.CenterVertically),
                tint = color
            )
        }
    }
    
}
