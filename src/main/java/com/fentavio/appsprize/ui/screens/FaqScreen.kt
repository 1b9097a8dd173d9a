/*
 * Renders a scrollable FAQ screen made of collapsible question-and-answer rows, followed by a
 * button that leads to support. FAQScreen gets its localized section list from getFAQData and
 * passes each section, with its position, to FAQSectionView. FAQSectionView shows each item
 * through FAQSectionItemView. Each row keeps its own open or closed state, and when a row opens,
 * the section sends an FAQQuestionExtended analytics event with the item and section positions.
 * Both analytics events go through the tracking view model read from LocalTrackingViewModel.
 */
package com.fentavio.appsprize.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.unit.dp

import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.components.AptButtonContentStyle
import com.fentavio.appsprize.ui.components.AptButtonStyle
import com.fentavio.appsprize.ui.components.AptOutlineButton
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.textStyle
import com.fentavio.appsprize.ui.viewmodels.LocalTrackingViewModel

@Composable
fun FAQScreen(
    style: AppsPrizeStyleConfig,
    navigateSupport: () -> Unit
) {
    // Read during composition so that the support button's click lambda below can capture it.
    val trackingViewModel = LocalTrackingViewModel.current
    //prepare data source
    val data = getFAQData()

    // The scroll state sits on the outermost column, so the title, every section and the support
    // button scroll together as one block.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 20dp start and 12dp end padding add to the 12dp padding on the title and list below,
        // so content sits 32dp from the start edge and 24dp from the end edge.
        Column(
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(start = 20.dp, end = 12.dp, top = 60.dp)
                .fillMaxSize(),
        ) {
            // With maxLines = 1, a title too long for one line is cut off rather than wrapped.
            Text(
                text = localizedString(AppTextKey.apt_faq_screen_title),
                fontSize = 18.dpTextUnit,
                color = Color(style.primaryColor),
                maxLines = 1,
                style = textStyle(style.typeface, FontWeight.Bold),
                modifier = Modifier.padding(horizontal = 12.dp)
            )

            // The 2dp spacing applies between the sections and also above the support button,
            // which sits in the same column.
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(12.dp)
            ) {
                // The list position becomes the sectionIndex reported in analytics, so reordering
                // getFAQData changes the reported values; the first section reports 0.
                data.forEachIndexed { idx, it ->
                    FAQSectionView(style, it, idx)
                }

                // The click first sends FAQSupportClicked and then calls navigateSupport, so the
                // event is queued before the screen changes.
                AptOutlineButton(
                    buttonStyle = AptButtonStyle(
                        borderColor = Color(style.highlightColor)
                    ),
                    contentStyle = AptButtonContentStyle(
                        textSize = 14,
                        color = Color(style.primaryColor),
                        typeface = style.typeface
                    ),
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    text = localizedString(AppTextKey.apt_faq_support),
                    onClick = {
                        trackingViewModel.sendEvent(AnalyticsEvent.FAQSupportClicked)
                        navigateSupport.invoke()
                    }
                )
            }
        }
    }
}

/**
 * Builds the FAQ content from localized strings. The list is not remembered, so it is rebuilt on
 * every recomposition of FAQScreen; the open state of each row survives this because it is held in
 * the row itself.
 */
@Composable
private fun getFAQData(): List<FAQSection> {
    // Two sections with three and four items. Key numbering runs on across sections, but the
    // analytics index restarts in each one: q_4 is reported as index 0 of section 1. Every item
    // has enabled = false, so all rows start collapsed.
    return listOf(
        FAQSection(
            title = localizedString(AppTextKey.apt_faq_content_title_0),
            items = listOf(
                FAQItem(
                    title = localizedString(AppTextKey.apt_faq_content_q_1),
                    description = localizedString(AppTextKey.apt_faq_content_a_1),
                    enabled = false
                ),
                FAQItem(
                    title = localizedString(AppTextKey.apt_faq_content_q_2),
                    description = localizedString(AppTextKey.apt_faq_content_a_2),
                    enabled = false
                ),
                FAQItem(
                    title = localizedString(AppTextKey.apt_faq_content_q_3),
                    description = localizedString(AppTextKey.apt_faq_content_a_3),
                    enabled = false
                )
            )
        ),
        FAQSection(
            title = localizedString(AppTextKey.apt_faq_content_title_1),
            items = listOf(
                FAQItem(
                    title = localizedString(AppTextKey.apt_faq_content_q_4),
                    description = localizedString(AppTextKey.apt_faq_content_a_4),
                    enabled = false
                ),
                FAQItem(
                    title = localizedString(AppTextKey.apt_faq_content_q_5),
                    description = localizedString(AppTextKey.apt_faq_content_a_5),
                    enabled = false
                ),
                FAQItem(
                    title = localizedString(AppTextKey.apt_faq_content_q_6),
                    description = localizedString(AppTextKey.apt_faq_content_a_6),
                    enabled = false
                ),
                FAQItem(
                    title = localizedString(AppTextKey.apt_faq_content_q_7),
                    description = localizedString(AppTextKey.apt_faq_content_a_7),
                    enabled = false
                )
            )
        )
    )
}

/**
 * Shows one section title above its item rows and turns each row's opening into an analytics event
 * tagged with this section's index.
 */
@Composable
fun FAQSectionView(style: AppsPrizeStyleConfig, section: FAQSection, sectionIndex: Int) {
    val trackingViewModel = LocalTrackingViewModel.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Section titles are also limited to a single line, with 12dp padding on all sides.
        Text(
            text = section.title,
            fontSize = 14.dpTextUnit,
            color = Color(style.primaryColor),
            textAlign = TextAlign.Start,
            maxLines = 1,
            style = textStyle(style.typeface, FontWeight.Bold),
            modifier = Modifier.padding(12.dp)
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // index is the item's position within this section only. The callback ignores the
            // FAQItem it receives, because the captured index and sectionIndex are all the event
            // needs.
            section.items.forEachIndexed { index, item ->
                FAQSectionItemView(style, item) { _ ->
                    trackingViewModel.sendEvent(
                        AnalyticsEvent.FAQQuestionExtended,
                        TrackProperties(
                            index = index,
                            sectionIndex = sectionIndex
                        )
                    )
                }
            }
        }
    }
}

/**
 * Shows one expandable FAQ row: a plus or minus icon, the question, and the answer when the row is
 * open. onItemClick is called only when the row changes from closed to open.
 */
@Composable
fun FAQSectionItemView(
    style: AppsPrizeStyleConfig,
    item: FAQItem,
    onItemClick: (FAQItem) -> Unit
) {
    // The state is remembered without a key, so item.enabled only sets the starting value. A later
    // item with a different enabled value at the same position does not reset it.
    val isOpen = remember { mutableStateOf(item.enabled) }
    // Paired with indication = null below, so tapping the row shows no ripple or pressed
    // highlight.
    val interactionSource = remember { MutableInteractionSource() }

    // The whole row is the tap target, drawn over a 10% alpha tint of the primary color.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Color(style.primaryColor).copy(
                    alpha = 0.1f
                )
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    isOpen.value = !isOpen.value
                    if (isOpen.value) {
                        // This runs only after the toggle has opened the row, so collapsing sends
                        // no event. Each reopening sends the event again.
                        onItemClick(item)
                    }
                }
            )
        ,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The icon reflects the current state, showing minus when open and plus when closed. It
        // has no content description, so screen readers skip it.
        Icon(
            painter = painterResource(
                if (isOpen.value) {
                    R.drawable.apt_icon_minus
                } else {
                    R.drawable.apt_icon_plus
                }
            ),
            contentDescription = null,
            tint = Color(style.primaryColor).copy(alpha = 0.7f),
            modifier = Modifier
                .padding(start = 24.dp, top = 16.dp)
                .size(16.dp)
        )

        // Top padding here is 12dp, while the icon uses 16dp top padding with a 16dp size.
        // Together with the 8dp gap between them, the icon sits beside the first line of the
        // question.
        Column(
            modifier = Modifier.padding(top = 12.dp, end = 24.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = item.title,
                fontSize = 17.dpTextUnit,
                color = Color(style.primaryColor),
                textAlign = TextAlign.Start,
                style = textStyle(style.typeface, FontWeight.Bold)
            )

            // The answer is only in the composition while the row is open and appears and
            // disappears without any animation.
            if (isOpen.value) {
                Text(
                    text = item.description,
                    fontSize = 16.dpTextUnit,
                    color = Color(style.primaryColor).copy(alpha = 0.7f),
                    textAlign = TextAlign.Start,
                    style = textStyle(style.typeface, FontWeight.Normal)
                )
            }
        }
    }
}
