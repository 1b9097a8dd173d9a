/*
 * Draws a 66 dp bottom bar that lays out a list of tab descriptions in one row, with colours and
 * typeface taken from the style config. The caller owns the selected tab through a MutableState.
 * Each item compares its type with that state to decide whether it is drawn as selected. A tap
 * writes the item's type back into the state, so every item recomposes against the new value
 * unless selectOnClick is false.
 */
package com.fentavio.appsprize.ui.content.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.ui.screens.MainTab

/**
 * Items appear left to right in list order. An empty list draws an empty bar. Two entries with the
 * same type both show as selected at once.
 */
@Composable
internal fun BottomNavigationContainer(
    style: AppsPrizeStyleConfig,
    items: List<BottomNavigationData>, selectState: MutableState<MainTab>, selectOnClick: Boolean = true
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(66.dp)
            .background(Color(style.secondaryColor)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        items.forEach { currentItem ->

            val isSelected = selectState.value == currentItem.type

            // weight(1f) splits the width evenly, so four items each take a quarter. The primary
            // colour is passed once solid and once at 40% alpha. indication = null removes the
            // visual press feedback.
            BottomNavigationItem(
                isSelected,
                Color(style.highlightColor),
                Color(style.primaryColor),
                Color(style.primaryColor).copy(alpha = 0.4f),
                currentItem.icon,
                currentItem.text,
                style.typeface,
                hasNotification = currentItem.hasNotification,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null, onClick = {
                            // Tabs only switch when selection on click is enabled
                            if(selectOnClick) {
                                // Writing the shared state recomposes everything that reads it,
                                // including this bar.
                                selectState.value = currentItem.type
                            }
                        }
                    )
            )
        }
    }

}
