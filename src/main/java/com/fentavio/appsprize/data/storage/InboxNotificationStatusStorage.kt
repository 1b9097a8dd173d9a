/*
 * Stores inbox notification status in a preferences file per token and app id, named with their
 * MD5 hex.
 */
package com.fentavio.appsprize.data.storage

import android.content.Context
import com.fentavio.appsprize.util.AppIdProvider
import com.fentavio.appsprize.util.HashUtils

internal class InboxNotificationStatusStorage(context: Context, token: String) :
    PreferencesStorage(
        context,
        "apt-inbox-notification-status-${HashUtils.md5Hex("$token-" + AppIdProvider.getAppId(context))}"
    )
