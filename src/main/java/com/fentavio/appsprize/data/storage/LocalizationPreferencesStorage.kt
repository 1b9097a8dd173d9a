package com.fentavio.appsprize.data.storage

import android.content.Context

// Localization preferences
internal class LocalizationPreferencesStorage(context: Context) :
    PreferencesStorage(context, "apt-localization")
