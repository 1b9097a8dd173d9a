/*
 * Draws a campaign's special-offer block: a highlighted header, an optional progress view, an
 * active or inactive status line with a countdown, and one LevelView per top special config. One
 * countdown on the item's special end time drives both the status line and CountDown. Each config
 * runs its own countdown, which decides whether its level is shown as running. The rewards column
 * writes its measured size into local state, and that size sets the height of a translucent lock
 * overlay. The overlay is drawn on top while a second-chance group is held, and its button clears
 * that state before calling the view model.
 */
package com.fentavio.appsprize.ui.content.campaign.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.ui.components.AptButtonContentStyle
import com.fentavio.appsprize.ui.components.AptButtonStyle
import com.fentavio.appsprize.ui.components.AptOutlineButton
import com.fentavio.appsprize.ui.components.CountDown
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.pxToDp
import com.fentavio.appsprize.ui.util.rememberCountDownTimer
import com.fentavio.appsprize.ui.util.textStyle
import com.fentavio.appsprize.ui.viewmodels.LocalAptViewModel

@Composable
internal fun OfferSpecialRewardsView(style: AppsPrizeStyleConfig, item: CampaignItem) {
    // With no top configs the function draws nothing, not even the lock overlay, even when the
    // item carries a second-chance group.
    if (item.specialConfigsTop.isEmpty()) return
    // Reading specialTimeLeft.value further down subscribes this composable to the State, so each
    // new value recomposes the status text and the CountDown.
    val specialTimeLeft: State<Long> = rememberCountDownTimer(item.specialEndTime, 60000L)
    // Holds the last measured size of the rewards column in pixels and starts at zero. Only its
    // height is read, so before the first measurement the overlay is just the extra 12.dp tall.
    val boxHeight = remember { mutableStateOf(IntSize.Zero) }

    // Keyed on item.blockSecondChanceGroup, so a different incoming value recreates the state from
    // the item. With an unchanged value, a null written by the CTA stays in place across
    // recompositions.
    val secondChanceGroup = remember(item.blockSecondChanceGroup) {
        mutableStateOf(item.blockSecondChanceGroup)
    }

    // The Box stacks its children. The overlay's height is pxToDp of the measured column height
    // plus 12.dp; for example, 600 px at a density of 2 gives 300.dp + 12.dp = 312.dp.
    Box {

        // onSizeChanged runs after layout and writes the new size into boxHeight. That state write
        // recomposes the overlay with the updated height, so the lock covers the column even when
        // the progress view or the level count changes its size.
        Column(
            modifier = Modifier
                .onSizeChanged { boxHeight.value = it },
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top
            ) {
                // Only the top corners are rounded, so the header's flat lower edge meets the
                // progress view drawn directly beneath it.
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .background(
                            color = Color(style.cashbackHighlightColor),
                            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.apt_icon_emoji_money),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )
                    // The title is capped at one line so the header row keeps a fixed height
                    // between its two 24.dp emoji icons.
                    Text(
                        text = localizedString(AppTextKey.apt_detail_task_special_offer),
                        modifier = Modifier
                            .padding(12.dp),
                        color = Color(style.secondaryColor),
                        fontSize = 17.dpTextUnit,
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        style = textStyle(style.typeface, FontWeight.Bold),
                    )
                    Image(
                        painter = painterResource(id = R.drawable.apt_icon_emoji_money),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )
                }
                // The progress view is shown only when the item has a reward item; its own
                // active/inactive title is turned off because the text and the shared CountDown
                // below already show the special end time.
                item.rewardItem?.let {
                    SpecialProgressView(
                        style = style,
                        item = item,
                        showTitle = false,
                    )
                }
            }
            // A positive remaining time selects the active text, while zero or a negative value
            // selects the inactive one. For example, 90000 ms left gives active and 0 gives
            // inactive.
            Text(
                text = localizedString(
                    if (specialTimeLeft.value > 0) AppTextKey.apt_detail_special_active else AppTextKey.apt_detail_special_inactive
                ),
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .fillMaxWidth(),
                color = Color(style.primaryColor).copy(alpha = 0.7f),
                fontSize = 14.dpTextUnit,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = defaultTextStyle(style.typeface),
            )
            // CountDown receives the same remaining value as the status text, so the two always
            // change together. align works here because this Column's scope provides it.
            CountDown(
                style = style,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                duration = specialTimeLeft.value,
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 12.dp, vertical = 0.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each config gets its own timer with a per-minute tick; a level counts as running
                // while its remaining time is not exactly 0.
                item.specialConfigsTop.forEach {
                    val rewardTime = rememberCountDownTimer(it.endTimestamp, 60000L).value
                    // The running flag from the level's own timer is passed alongside the shared
                    // highlight color, so levels differ only in their config and whether their
                    // time has reached 0.
                    LevelView(
                        style,
                        it,
                        rewardTime != 0L,
                        Color(style.cashbackHighlightColor)
                    )
                }
            }
        }

        // The overlay is a later child of the Box, so it draws over the rewards column; it shows
        // only while secondChanceGroup holds a group number and disappears once the CTA clears it.
        secondChanceGroup.value?.let { secondChance ->
            val viewModel = LocalAptViewModel.current
            // Lock overlay spanning the measured height of the rewards column
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(pxToDp(boxHeight.value.height) + 12.dp)
                    .background(
                        color = Color(style.secondaryColor).copy(alpha = 0.85f),
                    ),
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The icon and texts use primaryColor on a secondaryColor backdrop at 85% alpha,
                // so the locked rewards stay faintly visible behind them.
                Icon(
                    modifier = Modifier.size(80.dp),
                    painter = painterResource(id = R.drawable.apt_icon_hour_glass),
                    contentDescription = null,
                    tint = Color(style.primaryColor),
                )
                // Unlike the header title, the lock title sets no maxLines, so a long localized
                // string wraps onto more lines and can make the overlay content taller than the
                // rewards it covers.
                Text(
                    text = localizedString(AppTextKey.apt_second_chance_lock_title),
                    modifier = Modifier
                        .padding(horizontal = 12.dp, vertical = 0.dp)
                        .fillMaxWidth(),
                    color = Color(style.primaryColor),
                    fontSize = 24.dpTextUnit,
                    textAlign = TextAlign.Center,
                    style = textStyle(style.typeface, FontWeight.Bold),
                )
                Text(
                    text = localizedString(AppTextKey.apt_second_chance_lock_desc),
                    modifier = Modifier
                        .padding(horizontal = 12.dp, vertical = 0.dp)
                        .fillMaxWidth(),
                    color = Color(style.primaryColor),
                    fontSize = 14.dpTextUnit,
                    textAlign = TextAlign.Center,
                    style = defaultTextStyle(style.typeface),
                )
                // onClick nulls the local state first, which removes the overlay on the next
                // recomposition whatever the view model then does. It then passes the item id and
                // the group number captured when the overlay was composed. If the item later
                // arrives with a different blockSecondChanceGroup, the keyed remember above shows
                // the overlay again.
                AptOutlineButton(
                    buttonStyle = AptButtonStyle(
                        borderColor = Color(style.highlightColor)
                    ),
                    contentStyle = AptButtonContentStyle(
                        textSize = 20,
                        color = Color(style.primaryColor),
                        typeface = style.typeface
                    ),
                    modifier = Modifier
                        .padding(horizontal = 12.dp, vertical = 0.dp)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    text = localizedString(AppTextKey.apt_second_chance_lock_cta_text),
                    onClick = {
                        secondChanceGroup.value = null
                        viewModel.unlockSecondChance(item.id, secondChance)
                    }
                )
            }
        }
    }
}
