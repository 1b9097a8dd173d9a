/*
 * Keeps daily reward info in a preferences file whose name hashes the token and app id together.
 */
package com.fentavio.appsprize.data.storage

import android.content.Context
import com.fentavio.appsprize.util.AppIdProvider
import com.fentavio.appsprize.util.HashUtils

internal class DailyRewardInfoStorage(context: Context, token: String) : PreferencesStorage(
    context,
    "apt-daily-reward-info-${HashUtils.md5Hex("$token-" + AppIdProvider.getAppId(context))}"
)
