/*
 * Stores special tasks info in a preferences file named from the MD5 hex of the token and app id.
 */
package com.fentavio.appsprize.data.storage

import android.content.Context
import com.fentavio.appsprize.util.AppIdProvider
import com.fentavio.appsprize.util.HashUtils

internal class SpecialTasksInfoStorage(context: Context, token: String) : PreferencesStorage(
    context,
    "apt-special-tasks-info-${HashUtils.md5Hex("$token-" + AppIdProvider.getAppId(context))}"
)
