/*
 * Shows a consent prompt made of a logo, a localized title and description, a line of tappable
 * legal links, and accept and reject buttons, all colored and typed from the given style config.
 * ConsentPermissionScreen wraps ConsentFormPermissionView and turns its single boolean choice into
 * one of two callbacks. ConsentExtraTextView builds one annotated string in which the terms and
 * policy labels carry tagged URL annotations. A tap is mapped back to the annotation under the
 * tapped offset and opened through the composition's URI handler.
 */
package com.fentavio.appsprize.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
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
import com.fentavio.appsprize.ui.util.spanStyle
import com.fentavio.appsprize.ui.util.textStyle

@Composable
fun ConsentPermissionScreen(style: AppsPrizeStyleConfig, onCancel: () -> Unit, onUpdateConsent: () -> Unit) {
    // True from the accept button goes to onUpdateConsent and false from the reject button goes to
    // onCancel, so exactly one callback fires per tap.
    ConsentFormPermissionView(style) {
        if (!it) {
            onCancel()
        } else {
            onUpdateConsent()
        }
    }
}

/**
 * Lays out every element in one centered, full-size column, so the whole form is centered
 * vertically when it fits the screen.
 */
@Composable
fun ConsentFormPermissionView(config: AppsPrizeStyleConfig, onChoice: (accept: Boolean) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.Transparent)
            .padding(10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No content description is set, so accessibility services treat the logo as decorative.
        Image(
            painter = painterResource(id = R.drawable.apt_logo_welcome),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        )

        // Title and description share color and size, and differ only in the bold weight passed to
        // textStyle.
        val title = localizedString(AppTextKey.apt_consent_form_title)
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            color = Color(config.primaryColor),
            fontSize = 14.dpTextUnit,
            textAlign = TextAlign.Start,
            style = textStyle(config.typeface, FontWeight.Bold)
        )

        val desc = localizedString(AppTextKey.apt_consent_form_desc)
        Text(
            text = desc,
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            color = Color(config.primaryColor),
            fontSize = 14.dpTextUnit,
            textAlign = TextAlign.Start,
            style = defaultTextStyle(config.typeface)
        )

        // Placed between the description and the buttons so the legal links are read before a
        // choice is made.
        ConsentExtraTextView(config)

        // Inner column stacks the buttons from the top with no spacing of their own beyond a 10 dp
        // top padding.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(top = 10.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // Accept is the emphasized button, filled with the highlight color and using the
            // secondary color for its text.
            AptOutlineButton(
                buttonStyle = AptButtonStyle(
                    backgroundColor = Color(config.highlightColor)
                ),
                contentStyle = AptButtonContentStyle(
                    textSize = 20,
                    color = Color(config.secondaryColor),
                    typeface = config.typeface
                ),
                modifier = Modifier.fillMaxWidth(),
                text = localizedString(AppTextKey.apt_dialog_accept),
                onClick = { onChoice(true) }
            )

            // Reject has a transparent background and normal weight, so it reads as the lesser
            // choice next to accept.
            AptOutlineButton(
                buttonStyle = AptButtonStyle(
                    backgroundColor = Color.Transparent
                ),
                contentStyle = AptButtonContentStyle(
                    textSize = 20,
                    color = Color(config.primaryColor),
                    typeface = config.typeface,
                    weight = FontWeight.Normal
                ),
                modifier = Modifier.fillMaxWidth(),
                text = localizedString(AppTextKey.apt_dialog_reject),
                onClick = { onChoice(false) }
            )
        }
    }
}

@Composable
fun ConsentExtraTextView(config: AppsPrizeStyleConfig) {
    // Read during composition because the tap lambda runs outside it and cannot read the
    // composition local itself.
    val uriHandler = LocalUriHandler.current

    val annotatedText = buildAnnotatedString {

        withStyle(
            style = spanStyle(config.typeface).copy(
                color = Color(config.primaryColor),
                fontSize = 14.dpTextUnit
            )
        ) {
            append(localizedString(AppTextKey.apt_consent_form_more))
        }

        val termsUrl = "https://legal.example/offerwall-terms-of-use"
        // Every character appended until the matching pop carries the "terms" annotation, so only
        // the terms label, not the leading text, is tappable.
        pushStringAnnotation(tag = "terms", annotation = termsUrl)

        withStyle(
            style = spanStyle(config.typeface).copy(
                color = Color(config.highlightColor),
                fontSize = 14.dpTextUnit
            )
        ) {
            append(localizedString(AppTextKey.apt_consent_form_more_terms))
        }
        // Without this pop the policy text would also fall inside the terms annotation range.
        pop()

        val policyUrl = "https://legal.example/offerwall-privacy-policy"
        pushStringAnnotation(tag = "policy", annotation = policyUrl)

        withStyle(
            style = spanStyle(config.typeface).copy(
                color = Color(config.highlightColor),
                fontSize = 14.dpTextUnit
            )
        ) {
            append(localizedString(AppTextKey.apt_consent_form_more_privacy))
        }
        pop()
    }

    ClickableText(
        text = annotatedText,
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        onClick = { offset ->
            annotatedText.getStringAnnotations(tag = "terms", start = offset, end = offset)
                .firstOrNull()?.let {
                    uriHandler.openUri(it.item)
                }
            annotatedText.getStringAnnotations(tag = "policy", start = offset, end = offset)
                .firstOrNull()?.let {
                    uriHandler.openUri(it.item)
                }
        }
    )
}
