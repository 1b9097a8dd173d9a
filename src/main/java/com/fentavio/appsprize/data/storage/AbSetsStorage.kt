/*
 * Gives each token and app id pair its own preferences file, named by the MD5 hex of the token, a
 * hyphen and the app id.
 */
package com.fentavio.appsprize.data.storage

import android.content.Context
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.util.AppIdProvider
import com.fentavio.appsprize.util.HashUtils

internal class AbSetsStorage(context: Context, val config: AppsPrizeConfig) : PreferencesStorage(
    context,
    "apt-ab-sets-${HashUtils.md5Hex(config.token + "-" + AppIdProvider.getAppId(context))}"
)
