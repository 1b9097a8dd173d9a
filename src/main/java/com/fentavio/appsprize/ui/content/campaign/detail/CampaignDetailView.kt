/*
 * Builds a scrollable campaign detail screen in Compose. campaignDetailView chooses which sections
 * to show and in what order, then hands them to campaignDetailContainer, which owns the layout.
 * The container draws a header (a video, or an image if there is no video) at a fixed aspect ratio
 * and stores its measured pixel height in remembered state. It then uses that height to lift the
 * title row so it overlaps the header's lower edge. A gradient strip and a floating call-to-action
 * stay pinned to the bottom outside the scrolling area.
 */
package com.fentavio.appsprize.ui.content.campaign.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.PromotionItem
import com.fentavio.appsprize.ui.components.AptVideoView
import com.fentavio.appsprize.ui.components.IconImage
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.pxToDp
import com.fentavio.appsprize.ui.util.textStyle

/**
 * Campaign Detail View
 */
@Composable
internal fun campaignDetailView(
    style: AppsPrizeStyleConfig,
    item: CampaignItem,
    promotion: PromotionItem?,
    onButtonClicked: () -> Unit,
    navigateSupport: () -> Unit
) {
    // Sections appear top to bottom in this order; OfferInfoView and TotalProgressView depend on
    // the same rewardItem check in opposite directions, so exactly one of them is shown.
    campaignDetailContainer(
        style = style,
        item = item,
        floatingContent = {
            PlayCTAView(
                style = style,
                onButtonClicked = onButtonClicked
            )
        },
        content = {
            CampaignDescriptionView(style = style, item = item)
            if (item.rewardItem == null) {
                // The multiplier is null whenever there is no promotion.
                OfferInfoView(
                    style = style,
                    item = item,
                    multiplier = promotion?.multiplier
                )
            }
            OfferDailyRewardsView(style = style, item = item)
            if (item.rewardItem != null) {
                TotalProgressView(style = style, item = item)
            }
            OfferSpecialRewardsView(style = style, item = item)
            showOfferRewards(config = style, item = item)
            SupportCTAView(
                style = style,
                onButtonClicked = navigateSupport
            )
        }
    )
}

/**
 * Campaign Detail Container
 */
@Composable
internal fun campaignDetailContainer(
    style: AppsPrizeStyleConfig,
    item: CampaignItem,
    floatingContent: @Composable BoxScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Header height in pixels; it stays null until the header is laid out, and stays null for good
    // when neither a video nor an image URL exists, which keeps the fallback spacing below in use.
    var contentHeight by remember {
        mutableStateOf<Int?>(null)
    }
    // The outer Box stacks its children, so the gradient and the floating content declared later
    // are drawn over the scrolling area.
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Inside this Box the header and the Column overlap, both starting at the top, so the
        // Column's top padding is what positions the title relative to the header.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(
                    Color(style.primaryColor)
                        .copy(alpha = 0.1f)
                )
        ) {
            // A video header takes precedence; the image is only shown when there is no video
            item.detailVideoUrl?.let { videoUrl ->
                AptVideoView(
                    model = videoUrl,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.7727273f)
                        .align(Alignment.TopStart)
                        .onGloballyPositioned {
                            // Assigning the height recomposes the Column with the new padding; an
                            // equal value does not cause recomposition under mutableStateOf's
                            // default equality policy.
                            contentHeight = it.size.height
                        }
                )
            } ?: item.detailImageUrl?.let { imageUrl ->
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.7727273f)
                        .align(Alignment.TopStart)
                        .onGloballyPositioned {
                            // Same measurement as the video branch, so the layout below does not
                            // depend on which header type is shown.
                            contentHeight = it.size.height
                        },
                    contentScale = ContentScale.Crop
                )
            }
            // For example, on a 360dp-wide screen the header is 360 / 1.7727273 ≈ 203dp tall, so
            // the top padding is about 159dp and the title row starts 44dp above the header's
            // bottom edge; without a measured header the padding is a plain 16dp. The 80dp bottom
            // padding matches the gradient height, so the last section can scroll clear of it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = contentHeight
                            ?.let { pxToDp(it) }
                            ?.minus(44.dp)
                            ?: 16.dp,
                        bottom = 80.dp
                    ),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The Row's 12dp vertical padding leaves the row's contents starting 32dp above
                // the header's bottom edge, which lets the icon overlap the header.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 32.dp, vertical = 12.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) gives the text whatever width the icon leaves. The extra 30dp
                    // applies only when a header was measured, which puts the text about 2dp below
                    // the header's edge (32 − 30) while the icon still overlaps it.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(
                                start = 16.dp,
                                top = if (contentHeight != null) 30.dp else 0.dp
                            ),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        Text(
                            text = item.appName,
                            color = Color(style.primaryColor),
                            fontSize = 28.dpTextUnit,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = textStyle(
                                style.typeface,
                                FontWeight.Bold
                            )
                        )
                        // An empty category string is treated like null, so no empty pill is
                        // drawn.
                        item.category?.ifEmpty { null }?.let {
                            // RoundedCornerShape(50) uses 50 percent corners, which fully rounds
                            // both ends of the pill.
                            Box(
                                modifier = Modifier
                                    .wrapContentSize()
                                    .background(
                                        Color(style.highlightColor).copy(alpha = 0.1f),
                                        RoundedCornerShape(50)
                                    )
                            ) {
                                Text(
                                    text = it,
                                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 2.dp),
                                    color = Color(style.highlightColor),
                                    fontSize = 13.dpTextUnit,
                                    textAlign = TextAlign.Start,
                                    maxLines = 1,
                                    style = defaultTextStyle(style.typeface)
                                )
                            }
                        }
                    }
                    // The icon sits at the end of the row, aligned to the top alongside the text
                    // column.
                    IconImage(
                        iconUrl = item.iconImageUrl,
                        borderColor = Color(style.primaryColor).copy(alpha = 0.3f)
                    )
                }
                // The caller's sections share this Column, so they keep the 16dp spacing and the
                // overlap offset of the title row.
                content()
            }
        }
        // This strip is drawn over the scrolled content and fades from transparent to the
        // secondary color at 80% alpha, which keeps the floating button readable.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .align(Alignment.BottomCenter)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color(style.secondaryColor)
                                .copy(alpha = 0.8f)
                        )
                    )
                )
        )
        // The floating content is declared last, so it sits on top of the gradient, 12dp above the
        // bottom edge, and never scrolls.
        Box(
            modifier = Modifier
                .padding(bottom = 12.dp)
                .align(Alignment.BottomCenter)
        ) {
            floatingContent()
        }
    }
}
