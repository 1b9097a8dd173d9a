/*
 * Two composables draw full-screen placeholder states, each stacking a 220dp centred image, a bold
 * title, a description and a full-width outline button. Colours and typeface come from the passed
 * AppsPrizeStyleConfig, and all visible text is looked up through localizedString by AppTextKey.
 * Neither view keeps any state: the only behaviour is the caller's onActionClicked, handed
 * straight to the button.
 */
package com.fentavio.appsprize.ui.content.campaign.offer

import androidx.compose.foundation.Image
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
import com.fentavio.appsprize.ui.util.defaultTextStyle
import com.fentavio.appsprize.ui.util.localizedString
import com.fentavio.appsprize.ui.util.dpTextUnit
import com.fentavio.appsprize.ui.util.textStyle

@Composable
fun OffersFallbackView(
    style: AppsPrizeStyleConfig,
    onActionClicked: () -> Unit
) {
    // fillMaxSize with Arrangement.Center centres the whole group vertically. Each child is
    // centred horizontally in its own way: the image through align, the texts through fillMaxWidth
    // with TextAlign.Center, and the button by spanning the full width.
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center
    ) {
        // contentDescription is null, so accessibility services skip the image and the title text
        // carries the meaning.
        Image(
            painter = painterResource(R.drawable.apt_empty_offers),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(220.dp)
        )

        // Text sizes use dpTextUnit rather than plain sp, unlike the button, whose textSize is a bare 14
        // interpreted by AptButtonContentStyle.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = localizedString(AppTextKey.apt_offers_empty_title),
            style = textStyle(
                style.typeface,
                FontWeight.Bold
            ),
            fontSize = 24.dpTextUnit,
            textAlign = TextAlign.Center,
            color = Color(style.primaryColor)
        )

        // The description uses the plain default style at weight normal. It shares primaryColor
        // with the title, so only size and weight separate the two lines.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = localizedString(AppTextKey.apt_offers_empty_desc),
            style = defaultTextStyle(style.typeface),
            fontSize = 14.dpTextUnit,
            color = Color(style.primaryColor),
            textAlign = TextAlign.Center
        )

        // The border takes highlightColor while the label keeps primaryColor. The 52dp vertical
        // padding adds space both above and below the button, which pushes it away from the
        // description. The button only forwards taps to onActionClicked; what the FAQ label leads
        // to is decided by the caller.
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
                .padding(vertical = 52.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            text = localizedString(AppTextKey.apt_button_faq),
            onActionClicked
        )
    }
}


/**
 * The layout matches OffersFallbackView, with only the drawable and the four text keys changed. A
 * layout edit in one view is not picked up by the other and has to be repeated.
 */
@Composable
fun VpnFallbackView(
    style: AppsPrizeStyleConfig,
    onActionClicked: () -> Unit
) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(R.drawable.apt_vpn_image),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(220.dp)
        )

        // Same bold 24 title as the offers view, with the text taken from apt_vpn_title.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = localizedString(AppTextKey.apt_vpn_title),
            style = textStyle(
                style.typeface,
                FontWeight.Bold
            ),
            fontSize = 24.dpTextUnit,
            textAlign = TextAlign.Center,
            color = Color(style.primaryColor)
        )

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = localizedString(AppTextKey.apt_vpn_desc),
            style = defaultTextStyle(style.typeface),
            fontSize = 14.dpTextUnit,
            color = Color(style.primaryColor),
            textAlign = TextAlign.Center
        )

        // The label key apt_vpn_button replaces the FAQ key. Style, padding and the callback
        // handling are identical to the offers button.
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
                .padding(vertical = 52.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            text = localizedString(AppTextKey.apt_vpn_button),
            onActionClicked
        )
    }
}
