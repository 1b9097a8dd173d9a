/*
 * Shows a 60 dp floating button with a transparent background whose image is a rank badge chosen
 * from the offerwall status's reward multiplier, and calls onClick when it is tapped. A null
 * status or an unlisted multiplier draws nothing.
 */
package com.fentavio.appsprize.ui.content.cta

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.R
import com.fentavio.appsprize.data.entity.OfferwallStatus

@Composable
internal fun RankFloatingButton(
    modifier: Modifier,
    status: OfferwallStatus?,
    onClick: () -> Unit
) {
    // Each known multiplier maps to a rank level; anything else shows no button.
    val rank = when (status?.rewardMultiplier) {
        // Matching uses exact float equality, so a value such as 1.15f or 1.0f falls through to
        // rank 0.
        1.1f -> 1
        1.2f -> 2
        1.3f -> 3
        1.4f -> 4
        else -> 0
    }
    status?.let {
        // This is a non-local return that leaves the whole composable, not just the let block.
        if (rank == 0) return


        FloatingActionButton(onClick = onClick, modifier = modifier.size(60.dp), backgroundColor = Color.Transparent) {
            Image(
                painterResource(
                    when (rank) {
                        // Rank 0 has already returned, so only ranks 1 to 4 get here and the else
                        // branch stands for rank 4.
                        1 -> R.drawable.apt_rank_bronze
                        2 -> R.drawable.apt_rank_silver
                        3 -> R.drawable.apt_rank_gold
                        else -> R.drawable.apt_rank_diamond
                    }
                ),
                contentDescription = null
            )
        }
    }
}
