/*
 * Shows a rank screen for the user's reward multiplier, where the multiplier picks one of four
 * tiers and the tier then picks both the badge drawable and the tier name shown in the title. The
 * layout stacks a logo, a layered badge, a title, a description and a continue button in one
 * column on the secondary color. Both the continue button and an unmatched multiplier end in a
 * call to onCancel.
 */
package com.fentavio.appsprize.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.OfferwallStatus
import com.fentavio.appsprize.ui.components.AptButtonContentStyle
import com.fentavio.appsprize.ui.components.AptButtonStyle
import com.fentavio.appsprize.ui.components.AptOutlineButton
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.textStyle
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.data.entity.RankTier
import com.fentavio.appsprize.data.entity.AppTextKey
import com.fentavio.appsprize.R

/**
 * userInfo is read as a State, so a new multiplier value recomposes the screen and can change the
 * tier or drop it to null. style supplies every color and the typeface used here.
 */
@Composable
internal fun RankScreen(style: AppsPrizeStyleConfig, userInfo: State<OfferwallStatus?>, onCancel: () -> Unit) {
    // The rank tier follows from the user's multiplier; an unknown multiplier closes the screen
    val tier = when (userInfo.value?.rewardMultiplier) {
        // Matching uses Float equality, so only these four exact values give a tier; 1.25f, for
        // example, falls to else and yields null.
        1.1f -> RankTier.BRONZE
        1.2f -> RankTier.SILVER
        1.3f -> RankTier.GOLD
        1.4f -> RankTier.DIAMOND
        else -> null
    }
    // onCancel runs in an effect, once for each time the tier becomes unknown.
    LaunchedEffect(tier) { if (tier == null) onCancel() }
    // Without a tier nothing is composed at all, so the screen stays empty while the effect above
    // calls onCancel.
    if (tier != null) {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color(style.secondaryColor))) {
            // SpaceBetween puts the logo at the top and the button column at the bottom, with the
            // badge, title and description spread evenly between them. All of this sits inside
            // 17dp side padding and 50dp top and bottom padding.
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 17.dp, vertical = 50.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally) {
                // The width is fixed at 250dp, and the height wraps to the drawn content.
                Image(
                    painter = painterResource(R.drawable.apt_logo_dark),
                    contentDescription = null,
                    modifier = Modifier
                        .width(250.dp)
                        .wrapContentHeight()
                )
                // Children of this 314 by 160dp box overlap, and later ones draw over earlier
                // ones: the fire at top left, the multiplier badge across the whole box, and the
                // coins near the bottom right corner.
                Box(Modifier.size(314.dp, 160.dp)) {
                    Image(
                        painter = painterResource(R.drawable.apt_fire_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(140.dp, 140.dp)
                            .align(Alignment.TopStart)
                    )
                    // This when has no else, so it must cover every RankTier, and a new tier needs
                    // its own badge drawable here before the code compiles. The 20dp top padding
                    // lowers the badge from the box's top edge, and the tint recolors it with
                    // primaryColor.
                    Icon(
                        painter = painterResource(
                            when (tier) {
                                RankTier.BRONZE -> R.drawable.apt_factor_1_1x
                                RankTier.SILVER -> R.drawable.apt_factor_1_2x
                                RankTier.GOLD -> R.drawable.apt_factor_1_3x
                                RankTier.DIAMOND -> R.drawable.apt_factor_1_4x
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 20.dp),
                        tint = Color(style.primaryColor)
                    )
                    // Padding comes before size, so the 30dp end gap lies outside the 95 by 80dp
                    // image and keeps it 30dp in from the box's right edge.
                    Image(
                        painter = painterResource(R.drawable.apt_image_coins),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 30.dp)
                            .size(95.dp, 80.dp)
                            .align(Alignment.BottomEnd),
                        alignment = Alignment.BottomEnd
                    )
                }
                // The inner localizedString resolves the tier name, for example apt_rank_gold for
                // GOLD, and the outer call inserts that name as the argument of the
                // apt_rank_view_title text.
                Text(
                    text = localizedString(
                        AppTextKey.apt_rank_view_title,
                        localizedString(
                                when (tier) {
                                    RankTier.BRONZE -> AppTextKey.apt_rank_bronze
                                    RankTier.SILVER -> AppTextKey.apt_rank_silver
                                    RankTier.GOLD -> AppTextKey.apt_rank_gold
                                    RankTier.DIAMOND -> AppTextKey.apt_rank_diamond
                                },
                            )
                    ),
                    modifier = Modifier.padding(vertical = 24.dp),
                    color = Color(style.primaryColor),
                    fontSize = 24.dpTextUnit,
                    style = textStyle(style.typeface, FontWeight.Bold),
                    textAlign = TextAlign.Center
                )
                // The raw multiplier fills the description, e.g. 1.3; the 1.0 fallback is a Double
                // while the multiplier is a Float, so the argument takes either type.
                Text(
                    text = localizedString(AppTextKey.apt_rank_view_desc, userInfo.value?.rewardMultiplier ?: 1.0),
                    color = Color(style.primaryColor),
                    fontSize = 18.dpTextUnit,
                    textAlign = TextAlign.Center,
                    style = defaultTextStyle(style.typeface)
                )
                // This full-width holder keeps the continue button below the description with 10dp
                // of space above it.
                Column(Modifier.wrapContentHeight().align(Alignment.End).fillMaxWidth().padding(top = 10.dp),
                    verticalArrangement = Arrangement.Top) {
                    // The button reuses onCancel, so leaving by button and leaving because of an
                    // unknown multiplier call the same callback. Its text is drawn in
                    // secondaryColor on highlightColor.
                    AptOutlineButton(
                        buttonStyle = AptButtonStyle(backgroundColor = Color(style.highlightColor)),
                        contentStyle = AptButtonContentStyle(color = Color(style.secondaryColor), textSize = 20, typeface = style.typeface),
                        text = localizedString(AppTextKey.apt_dialog_continue),
                        onClick = onCancel,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}
