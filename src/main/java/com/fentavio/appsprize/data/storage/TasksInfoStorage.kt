/*
 * Stores tasks info in a preferences file keyed by the hashed token and app id pair.
 */
package com.fentavio.appsprize.data.storage

import android.content.Context
import com.fentavio.appsprize.util.AppIdProvider
import com.fentavio.appsprize.util.HashUtils

internal class TasksInfoStorage(context: Context, token: String) : PreferencesStorage(
    context,
    "apt-tasks-info-${HashUtils.md5Hex("$token-" + AppIdProvider.getAppId(context))}"
)
