/*
 * Permissions preferences use one fixed file name that is not keyed by token.
 */
package com.fentavio.appsprize.data.storage

import android.content.Context

internal class PermissionsStorage(context: Context) : PreferencesStorage(context, "apt-permissions")
