/*
 * Shows a full-screen prompt asking the user to grant usage access, then either opens the system
 * usage-access settings or returns to the caller. UsageAccessScreen wraps the stateless
 * UsageAccessView and watches the permission flow of the view model provided through
 * LocalPermissionViewModel. It calls onCancel as soon as that flow reports access granted. If
 * opening settings throws, it logs the error and sets local state so PermissionAlertDialog
 * appears; closing the dialog clears that state again.
 */
package com.fentavio.appsprize.ui.screens

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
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
import com.fentavio.appsprize.ui.viewmodels.LocalPermissionViewModel
import com.fentavio.appsprize.util.ActivityResolver
import com.fentavio.appsprize.util.MessageLog

/**
 * Stateless layout that reports the user's choice through onResult, true for accept and false for
 * reject, and keeps no state of its own.
 */
@Composable
private fun UsageAccessView(
    config: AppsPrizeStyleConfig, onResult: (Boolean) -> Unit
) {
    // SpaceBetween spreads the four children (title, image, description, button column) over the
    // height left after the 120dp top and bottom padding, pinning the title to the top and the
    // buttons to the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .padding(start = 20.dp, end = 20.dp, top = 120.dp, bottom = 120.dp),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = localizedString(AppTextKey.apt_usage_access_title),
            fontSize = 24.dpTextUnit,
            style = textStyle(config.typeface, FontWeight.Bold),
            color = Color(config.primaryColor),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )
        Image(
            painter = painterResource(id = R.drawable.apt_image_multiple_coins),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(220.dp)
        )
        Text(
            text = localizedString(AppTextKey.apt_usage_access_desc),
            fontSize = 14.dpTextUnit,
            style = defaultTextStyle(config.typeface),
            color = Color(config.primaryColor),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )
        // Wrapping both buttons in one column makes SpaceBetween treat them as a single child, so
        // they stay stacked together instead of being pushed apart.
        Column(modifier = Modifier.wrapContentHeight().fillMaxWidth().padding(top = 10.dp),verticalArrangement = Arrangement.Top) {
            // The accept button is filled with the highlight color and uses secondary-color text,
            // while the reject button below is transparent with normal-weight primary text.
            AptOutlineButton(
                buttonStyle = AptButtonStyle(
                    backgroundColor = Color(config.highlightColor)
                ),
                contentStyle = AptButtonContentStyle(
                    textSize = 20,
                    typeface = config.typeface,
                    color = Color(config.secondaryColor)
                ),
                modifier = Modifier.fillMaxWidth(),
                text = localizedString(AppTextKey.apt_dialog_accept),
                onClick = {onResult(true)}
            )
            AptOutlineButton(
                buttonStyle = AptButtonStyle(
                    backgroundColor = Color.Transparent
                ),
                contentStyle = AptButtonContentStyle(
                    textSize = 20,
                    typeface = config.typeface,
                    color = Color(config.primaryColor),
                    weight = FontWeight.Normal
                ),
                modifier = Modifier.fillMaxWidth(),
                text = localizedString(AppTextKey.apt_dialog_reject),
                onClick = {onResult(false)}
            )
        }
    }
}


@Composable
internal fun UsageAccessScreen(style: AppsPrizeStyleConfig, onCancel: () -> Unit) {
    val context = LocalContext.current
    val permissionViewModel = LocalPermissionViewModel.current
    // collectAsState recomposes this screen on every emission, so granted always holds the flow's
    // latest value.
    val granted by permissionViewModel.usageAccessGrantedFlow.collectAsState()
    // remember keeps the flag across recompositions but not across recreation of the composition,
    // so the dialog is not restored after that.
    var showDialog by remember { mutableStateOf(false) }
    // Keyed on granted, the effect restarts whenever the value changes, so onCancel runs each time
    // it turns true, including on first composition if access was already granted.
    LaunchedEffect(granted) {
        if (granted) {
            onCancel()
        }
    }
    UsageAccessView(style) { accepted ->
        if (!accepted) {
            // Rejecting leaves the screen straight away and never touches settings.
            onCancel()
        } else {
            try {
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                // The package URI points the settings screen at this app's own entry rather than
                // the general list.
                intent.data = Uri.fromParts("package", context.packageName, null)
                // If findActivity returns null, the safe call starts nothing and throws nothing,
                // so the user sees neither settings nor the dialog. The activity result is not
                // read here; leaving the screen depends only on the granted flow.
                ActivityResolver.findActivity(context)?.startActivityForResult(intent, 1)
            } catch (ex: Exception) {
                // Falls back to a fixed message when the exception carries no localized text.
                MessageLog.logError(ex.localizedMessage ?: "Cannot navigate request stats permissions")
                // Settings screen could not be opened, explain the permission in a dialog instead
                showDialog = true
            }
        }
    }

    // The dialog exists only after a failed settings launch, and its callback clears the flag to
    // remove it.
    if (showDialog) {
        PermissionAlertDialog(style) {
            showDialog = false
        }
    }
}

/**
 * Explains the usage-stats permission, inserting the app name as a format argument into the body
 * text. Tapping Continue and dismissing the dialog (back press or tap outside) both end in
 * onCloseDialog.
 */
@Composable
internal fun PermissionAlertDialog(style: AppsPrizeStyleConfig,onCloseDialog: () -> Unit) {
    val context = LocalContext.current
    // The colors are inverted compared with the screen: primary is the background and secondary is
    // used for the text, so the dialog stands apart from the transparent screen behind it.
    AlertDialog(
        onDismissRequest = {
           onCloseDialog()
        },
        confirmButton = {},
        dismissButton = {
            AptOutlineButton(
                buttonStyle = AptButtonStyle(backgroundColor = Color(style.highlightColor)),
                contentStyle = AptButtonContentStyle(
                    textSize = 20,
                    color = Color(style.secondaryColor),
                    typeface = style.typeface
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, end = 8.dp, bottom = 16.dp),
                text = localizedString(AppTextKey.apt_dialog_continue),
                onClick = onCloseDialog
            )
        },
        title = {
            Text(
                text = localizedString(AppTextKey.apt_permission_alert_title),
                color = Color(style.secondaryColor),
                style = textStyle(style.typeface, FontWeight.Bold),
                fontSize = 20.dpTextUnit,
            )
        },
        text = {
            Text(
                text = localizedString(
                    AppTextKey.apt_permission_alert_usage_stats_body,
                    ActivityResolver.getAppName(context)
                ),
                color = Color(style.secondaryColor),
                style = defaultTextStyle(style.typeface),
                fontSize = 14.dpTextUnit
            )
        },
        backgroundColor = Color(style.primaryColor)
    )
}
