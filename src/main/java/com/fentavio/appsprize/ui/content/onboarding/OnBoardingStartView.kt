/*
 * Draws a full-screen onboarding start page. From top to bottom it shows a logo, an illustration,
 * a description text and two stacked outline buttons, placed inside fixed margins. Colors and
 * typeface come from the passed style config, and all visible texts are looked up through
 * localizedString. The view keeps no state of its own. The caller learns the user's choice only
 * through onComplete, which receives true from the continue button and false from the skip button.
 */
package com.fentavio.appsprize.ui.content.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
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
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.textStyle

@Composable
internal fun OnBoardingStartView(style: AppsPrizeStyleConfig, onComplete: (Boolean) -> Unit) {

    // SpaceBetween puts the logo at the top and the button column at the bottom, then shares the
    // leftover height evenly between the four children. The 80 dp top and bottom padding keeps the
    // content that far from the screen edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .padding(start = 20.dp, end = 20.dp, top = 80.dp, bottom = 80.dp),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        // Decorative image: the null contentDescription leaves it out of accessibility labels. It
        // spans the width between the 20 dp side paddings and takes only the height it needs.
        Image(
            painter = painterResource(R.drawable.apt_logo_dark),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        )
        // A fixed 220 dp square, centered horizontally, so its size does not follow the screen
        // width.
        Image(
            painter = painterResource(R.drawable.apt_onboarding_initial),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(220.dp)
        )

        // Spans the full width so that TextAlign.Center centers each wrapped line. It is bold in
        // the configured typeface.
        Text(
            text = localizedString(AppTextKey.apt_onboarding_start_desc),
            modifier = Modifier
                .fillMaxWidth(),
            color = Color(style.primaryColor),
            fontSize = 24.dpTextUnit,
            textAlign = TextAlign.Center,
            style = textStyle(style.typeface, FontWeight.Bold)
        )

        // Wrapping both buttons in one inner column makes them a single child of the outer
        // SpaceBetween, so they stay next to each other instead of being spread apart.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(top = 10.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // Primary action with a highlight-colored border; a tap reports true.
            AptOutlineButton(
                AptButtonStyle(
                    borderColor = Color(style.highlightColor)
                ),
                AptButtonContentStyle(
                    textSize = 20,
                    color = Color(style.primaryColor),
                    typeface = style.typeface
                ),
                modifier = Modifier.fillMaxWidth(),
                text = localizedString(AppTextKey.apt_dialog_continue)
            ) {
                onComplete(true)
            }
            // Secondary action with a transparent background and normal-weight text; a tap reports
            // false.
            AptOutlineButton(
                AptButtonStyle(
                    backgroundColor = Color.Transparent
                ),
                AptButtonContentStyle(
                    textSize = 20,
                    color = Color(style.primaryColor),
                    typeface = style.typeface,
                    weight = FontWeight.Normal
                ),
                modifier = Modifier.fillMaxWidth(),
                text = localizedString(AppTextKey.apt_dialog_skip)
            ) {
                onComplete(false)
            }
        }
    }
}
