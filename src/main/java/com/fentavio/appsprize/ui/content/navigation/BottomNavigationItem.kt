/*
 * Draws one bottom-navigation tab as a column: a thin highlight bar on top, a 24dp icon with an
 * optional dot badge, then the text label. The selected flag picks the bar color (highlight or
 * transparent), the icon tint and the label color. The label's size, weight and alignment are the
 * same in both states.
 */
package com.fentavio.appsprize.ui.content.navigation

import android.graphics.Typeface
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.R
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.textStyle

/**
 * The caller owns the selection and notification state; this composable only reads its arguments,
 * so a tab changes look only when it is recomposed with new values. Both icons pass a null
 * contentDescription.
 */
@Composable
fun BottomNavigationItem(
    selected: Boolean,
    highlightColor: Color,
    selectedColor: Color,
    unselectedColor: Color,
    icon: ImageVector,
    text: String,
    typeface: Typeface,
    hasNotification: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The background comes before the size modifiers, so it fills the whole 3dp by 140dp bar.
        // When unselected the bar is transparent but still takes up its space, so the icon and
        // label sit at the same height in both states.
        Box(
            modifier = Modifier
                .background(if (selected) highlightColor else Color.Transparent)
                .height(3.dp)
                .width(140.dp)
                .padding(
                    bottom = 8.dp
                )
                .fillMaxWidth()
        )
        Box(
            modifier = Modifier.padding(vertical = 8.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxHeight()
            ) {
                Box(
                    modifier = Modifier.requiredSize(24.dp)
                ) {
                    // requiredSize keeps the icon at 24dp even if the parent offers smaller
                    // constraints.
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = if (selected) selectedColor else unselectedColor,
                        modifier = Modifier.requiredSize(24.dp)
                    )
                    // The badge is declared after the icon inside the same Box, so it draws on top
                    // of it.
                    if (hasNotification) {
                        // Aligned to the top-end corner of the 24dp box and inset 3dp from the
                        // right edge, the 8dp dot overlaps the icon's corner and adds no size to
                        // the layout.
                        Box(
                            modifier = Modifier
                                .padding(end = 3.dp)
                                .wrapContentSize()
                                .align(Alignment.TopEnd)
                        ) {
                            Icon(painter = painterResource(id = R.drawable.apt_dot_icon) , contentDescription = null, tint = highlightColor, modifier = Modifier.size(8.dp))
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(4.5.dp))
            // The two branches differ only in text color; both use bold 12 text.
            if (selected) {
                Text(
                    text = text,
                    modifier = Modifier.wrapContentHeight(),
                    color = selectedColor,
                    fontSize = 12.dpTextUnit,
                    textAlign = TextAlign.Center,
                    style = textStyle(typeface, FontWeight.Bold),
                )
            } else {
                Text(
                    text = text,
                    modifier = Modifier.wrapContentHeight(),
                    color = unselectedColor,
                    fontSize = 12.dpTextUnit,
                    textAlign = TextAlign.Center,
                    style = textStyle(typeface, FontWeight.Bold),
                )
            }
    }
}
