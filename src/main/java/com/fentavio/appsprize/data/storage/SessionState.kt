/*
 * Holds one session's in-memory state: loaded data in plain nullable properties and UI state in
 * MutableStateFlows. All of them start at null and none are persisted, so a new instance starts
 * empty. Collectors of a flow see the latest value assigned to it.
 */
package com.fentavio.appsprize.data.storage

import com.fentavio.appsprize.config.AppsPrizeOfferwallOptions
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.BalanceInfo
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.CampaignsResponse
import com.fentavio.appsprize.data.entity.DisplaySettings
import com.fentavio.appsprize.data.entity.OfferwallStatus
import com.fentavio.appsprize.data.entity.RewardAppData
import com.fentavio.appsprize.data.entity.RewardSession
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.InboxItem
import com.fentavio.appsprize.data.entity.ui.PromotionItem
import com.fentavio.appsprize.data.entity.ui.RewardItem
import com.fentavio.appsprize.data.entity.ui.WaitingNavigationItem
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.UUID

internal class SessionState {
    /**
     * Each instance gets a new random UUID, and because this is a var it can be replaced to start
     * a fresh session id.
     */
    var sessionId: String = UUID.randomUUID().toString()
    var sections: List<RewardItem>? = null
    var campaignsData: CampaignsResponse? = null
    var userInfo: OfferwallStatus? = null
    var notificationsData: RewardSession? = null
    var tasks: List<Campaign>? = null
    var rewardAppData: RewardAppData? = null

    //States
    val styleConfigFlow = MutableStateFlow<AppsPrizeStyleConfig?>(null)
    val localizationFlow = MutableStateFlow<BalanceInfo?>(null)
    val waitingNavigationFlow = MutableStateFlow<WaitingNavigationItem?>(null)
    val offerwallOptionsFlow = MutableStateFlow<AppsPrizeOfferwallOptions?>(null)
    val displaySettingsFlow = MutableStateFlow<DisplaySettings?>(null)
    /**
     * This flow is separate from the userInfo property, so assigning one does not update the
     * other.
     */
    val userInfoFlow = MutableStateFlow<OfferwallStatus?>(null)
    /**
     * Stays null until a list is assigned, which keeps "not set" distinct from an empty list.
     */
    val itemsStateFlow = MutableStateFlow<List<CampaignItem>?>(null)
    val inboxFlow = MutableStateFlow<InboxItem?>(null)
    val promotionFlow = MutableStateFlow<PromotionItem?>(null)
}
