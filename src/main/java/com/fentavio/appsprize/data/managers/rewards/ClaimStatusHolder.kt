/*
 * Holds a Lazy of TasksInfoStorage built from the context and config.token; callers read .value,
 * which creates the storage on first use and reuses it afterwards.
 */
package com.fentavio.appsprize.data.managers.rewards

import android.content.Context
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.storage.TasksInfoStorage

internal class ClaimStatusHolder(
    private val context: Context,
    private val config: AppsPrizeConfig
) {
        val claimStatusStorage = lazy { TasksInfoStorage(context, config.token) }
    }
