/*
 * Holds a Lazy of SpecialTasksInfoStorage built from the context and config.token; callers read
 * .value, which creates the storage on first use and reuses it afterwards.
 */
package com.fentavio.appsprize.data.managers.rewards

import android.content.Context
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.storage.SpecialTasksInfoStorage

internal class ClaimStorageHolder(
    private val context: Context,
    private val config: AppsPrizeConfig
) {
        val claimStorage = lazy { SpecialTasksInfoStorage(context, config.token) }
    }
