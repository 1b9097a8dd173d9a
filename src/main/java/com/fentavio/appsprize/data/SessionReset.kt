package com.fentavio.appsprize.data

import com.fentavio.appsprize.AppsPrizeListener
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.data.managers.ActionQueue
import com.fentavio.appsprize.data.managers.PollNextAction
import java.util.UUID

internal class SessionReset(
    private val listener: AppsPrizeListener?,
    private val config: AppsPrizeConfig,
    private val core: AppsPrizeCore,
) : ActionQueue.QueueItem {
    /**
     * Clears all session data and issues a fresh sessionId before the new listener and config are
     * installed.
     */
    override fun execute(complete: PollNextAction) {
        with(core.storage) {
            campaignsData = null
            userInfo = null
            tasks = null
            notificationsData = null
            sections = null
            sessionId = UUID.randomUUID().toString()
            waitingNavigationFlow.value = null
            offerwallOptionsFlow.value = null
        }
        core.listener = listener
        core.config = config
        // Localization is loaded from the new config, so it must be assigned after config changes.
        core.storage.localizationFlow.value =
            core.localizationManager.loadLocalization(config)
        complete()
    }
}
