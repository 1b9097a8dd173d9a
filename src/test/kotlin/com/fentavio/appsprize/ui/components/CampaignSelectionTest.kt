package com.fentavio.appsprize.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.ui.components.CampaignFilter.CampaignFilterType
import com.fentavio.appsprize.ui.components.CampaignOrder.CampaignSort
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CampaignSelectionTest {

    @get:Rule
    val compose = createComposeRule()

    private val style = AppsPrizeStyleConfig.Builder().build()

    @Test
    fun sortKeepsPinnedCampaignsFirst() {
        val campaigns = listOf(
            testCampaign(1, points = 30f),
            testCampaign(2, points = 5f, pinned = true),
            testCampaign(3, points = 50f),
            testCampaign(4, points = 20f, pinned = true),
        )
        fun ids(sort: CampaignSort) = sort.sortCampaigns(campaigns).map { it.id }
        // Pinned campaigns come first. HighestPrice gives 4 (20) then 2 (5), followed by 3 (50)
        // then 1 (30).
        assertEquals(listOf(4, 2, 3, 1), ids(CampaignSort.HighestPrice))
        // LowestPrice reverses each group on its own: pinned 2, 4, then 1, 3.
        assertEquals(listOf(2, 4, 1, 3), ids(CampaignSort.LowestPrice))
        assertEquals(listOf(4, 2, 3, 1), ids(CampaignSort.Newest))
        assertEquals(listOf(2, 4, 1, 3), ids(CampaignSort.Oldest))
    }

    @Test
    fun filterChipsToggleAndOrderChipsSelect() {
        val selected = mutableListOf<String>()
        val deselected = mutableListOf<String>()
        val ordered = mutableListOf<CampaignSort>()
        compose.setContent {
            Column {
                // A locked chip still reports its click through onSelect.
                FilterViewContainer(
                    style = style,
                    items = listOf(
                        CampaignFilter(CampaignFilterType.Time, "Time", locked = true),
                        CampaignFilter(CampaignFilterType.Task, "Task", locked = false),
                    ),
                    selected = listOf(CampaignFilterType.Task),
                    onSelect = { selected += it.type.label },
                    onDeselect = { deselected += it.type.label },
                )
                OrderViewContainer(
                    style = style,
                    items = listOf(
                        CampaignOrder(CampaignSort.HighestPrice, "Highest"),
                        CampaignOrder(CampaignSort.Newest, "Newest"),
                    ),
                    selected = CampaignSort.HighestPrice,
                    onSelect = { ordered += it.type },
                )
            }
        }
        compose.onNodeWithText("Time").performClick()
        // Task is already selected, so clicking it deselects it.
        compose.onNodeWithText("Task").performClick()
        // Only the clicked order chip is reported; the preselected HighestPrice produces no call.
        compose.onNodeWithText("Newest").performClick()
        assertEquals(listOf("TIME"), selected)
        assertEquals(listOf("TASK"), deselected)
        assertEquals(listOf(CampaignSort.Newest), ordered)
    }
}
