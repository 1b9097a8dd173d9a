/*
 * Shows a page picked by taps, with dot indicators along the bottom. Taps change a remembered
 * index that starts at 0. That index is passed to the caller's content and also picks which dot is
 * fully opaque.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

@Composable
fun ComponentSwitcher(
    color: Color,
    count: Int,
    content: @Composable BoxScope.(Int) -> Unit,
) {
    val selectedIndex = remember { mutableStateOf(0) }
    // pointerInput keyed on Unit installs the tap handler once. It still reads the latest index
    // because it goes through the state holder.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // A tap on the left half of the width steps back and one on the right half steps
                // forward; with a width of 1000 px, a tap at x 300 from index 0 gives minus one.
                detectTapGestures { tapOffset ->
                    val currentIndex = if (tapOffset.x < size.width / 2) {
                        selectedIndex.value - 1
                    } else {
                        selectedIndex.value + 1
                    }
                    // Only the lower bound is enforced, so that minus one is stored as 0.
                    selectedIndex.value = if (currentIndex < 0) {
                        0
                    } else {
                        currentIndex
                    }
                }
            }
    ) {
        content(selectedIndex.value)

        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(40.dp)
                .align(Alignment.BottomCenter),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            repeat(count) {
                // The selected dot is fully opaque and the others are at 30 percent;
                // RoundedCornerShape(50) rounds each 8 dp square into a circle.
                val alpha = if (selectedIndex.value == it) 1f else 0.3f
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(
                            color = color.copy(alpha = alpha),
                            shape = RoundedCornerShape(50)
                        )
                )
            }
        }
    }
}
