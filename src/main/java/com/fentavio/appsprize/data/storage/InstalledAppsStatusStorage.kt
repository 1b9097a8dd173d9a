/*
 * Stores installed-app status per token and app id, so changing either one opens a separate
 * preferences file.
 */
package com.fentavio.appsprize.data.storage

import android.content.Context
import com.fentavio.appsprize.util.AppIdProvider
import com.fentavio.appsprize.util.HashUtils

internal class InstalledAppsStatusStorage(context: Context, token: String) :
    PreferencesStorage(
        context,
        "apt-installed-apps-status-${HashUtils.md5Hex("$token-" + AppIdProvider.getAppId(context))}"
    )
