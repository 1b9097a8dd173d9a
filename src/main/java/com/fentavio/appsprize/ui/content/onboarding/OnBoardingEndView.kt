/*
 * Builds the last onboarding screen: a graphic of four tinted icons with fire and coin images,
 * then a title, a description and a button. All colours and the typeface come from the passed
 * style config, and all text is looked up through localizedString by key. The screen holds no
 * state of its own. Its only output is the onComplete callback, fired when the button is clicked.
 */
package com.fentavio.appsprize.ui.content.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import com.fentavio.appsprize.ui.components.AptButtonContentStyle
import com.fentavio.appsprize.ui.components.AptButtonStyle
import com.fentavio.appsprize.ui.components.AptOutlineButton
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.textStyle

/**
 * The caller decides what completion means, since the click does nothing but forward to
 * onComplete.
 */
@Composable
internal fun OnBoardingEnd(style: AppsPrizeStyleConfig, onComplete: () -> Unit) {
    // SpaceBetween spreads the four children (the graphic, the title, the description and the
    // button) over the height left after the 80dp top and bottom padding. This pins the graphic to
    // the top and the button to the bottom. The transparent background lets whatever lies behind
    // this composable show through.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .padding(start = 20.dp, top = 80.dp, end = 20.dp, bottom = 80.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Column's default horizontal alignment is Start, so the icons below line up on the left
        // edge. Their widths of 0.4, 0.6, 0.8 and 1.0 of this column form a widening staircase.
        // With this column at 80% width, the first icon spans 0.4 × 0.8 = 32% of the padded screen
        // width.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.8f),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Opacity rises with each step, 0.2, 0.4 and 0.6, reaching full opacity on the fourth
            // icon inside the Box.
            Icon(
                painterResource(R.drawable.apt_factor_1_1x),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(0.4f),
                tint = Color(style.primaryColor).copy(alpha = 0.2f)
            )
            Icon(
                painterResource(R.drawable.apt_factor_1_2x),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(0.6f),
                tint = Color(style.primaryColor).copy(alpha = 0.4f)
            )
            Icon(
                painterResource(R.drawable.apt_factor_1_3x),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(0.8f),
                tint = Color(style.primaryColor).copy(alpha = 0.6f)
            )
            // Box draws its children in order, so the fire image lies beneath the fourth icon and
            // the coins image lies on top of both.
            Box(modifier = Modifier.fillMaxWidth(1.0f)) {
                // fillMaxSize(0.4f) sizes the image from the Box's incoming constraints, and
                // TopStart anchors it at the top-left corner behind the icon.
                Image(
                    painterResource(R.drawable.apt_fire_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(0.4f)
                        .align(Alignment.TopStart)
                )
                Icon(
                    painterResource(R.drawable.apt_factor_1_4x),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(1.0f)
                        .align(Alignment.Center),
                    tint = Color(style.primaryColor).copy(alpha = 1.0f)
                )
                // The padding comes before fillMaxSize, so the 30% fraction is taken from the
                // space left after the 40dp end inset. BottomEnd then places the painted image in
                // the bottom-right corner of those bounds.
                Image(
                    painterResource(R.drawable.apt_image_coins),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 40.dp)
                        .fillMaxSize(0.3f)
                        .align(Alignment.CenterEnd),
                    alignment = Alignment.BottomEnd,
                )
            }
        }
        // The title and description both use primaryColor and differ only in size and weight.
        Text(
            text = localizedString(AppTextKey.apt_onboarding_end_title),
            modifier = Modifier.fillMaxWidth(),
            color = Color(style.primaryColor),
            fontSize = 24.dpTextUnit,
            textAlign = TextAlign.Center,
            style = textStyle(style.typeface, FontWeight.Bold)
        )
        // The description has no explicit weight, unlike the bold title, and takes its font
        // settings from defaultTextStyle with the config typeface.
        Text(
            text = localizedString(AppTextKey.apt_onboarding_end_desc),
            modifier = Modifier.fillMaxWidth(),
            color = Color(style.primaryColor),
            fontSize = 13.dpTextUnit,
            textAlign = TextAlign.Center,
            style = defaultTextStyle(typeface = style.typeface)
        )
        // Text size 20 is passed as a plain number inside AptButtonContentStyle rather than as a
        // text unit.
        AptOutlineButton(
            buttonStyle = AptButtonStyle(
                backgroundColor = Color(style.highlightColor),
            ),
            contentStyle = AptButtonContentStyle(
                textSize = 20,
                color = Color(style.secondaryColor),
                typeface = style.typeface,
            ),
            modifier = Modifier.fillMaxWidth(),
            text = localizedString(AppTextKey.apt_onboarding_end_button),
            onClick = {
                onComplete()
            }
        )
    }
}
