/*
 * Mirrors the session storage's flows into state flows that the offerwall screens observe, and
 * turns a pending navigation request into a selected campaign. At construction, one wrapper flow
 * per source is launched in viewModelScope. Each wrapper copies every upstream value into its
 * matching MutableStateFlow field and then emits Unit, so it is collected only for that side
 * effect. The display-settings wrapper also works out the offerwall type, falling back to the
 * stored options. A combine of the task list and the pending selection sets selectedTask and
 * clears the pending request in storage.
 */
package com.fentavio.appsprize.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fentavio.appsprize.config.AppsPrizeOfferwallType
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.BalanceInfo
import com.fentavio.appsprize.data.entity.DisplaySettings
import com.fentavio.appsprize.data.entity.OfferwallStatus
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.entity.ui.InboxItem
import com.fentavio.appsprize.data.entity.ui.OptionItems
import com.fentavio.appsprize.data.entity.ui.PromotionItem
import com.fentavio.appsprize.data.entity.ui.WaitingNavigationItem
import com.fentavio.appsprize.data.storage.SessionState
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class OfferwallViewModel(
    private val dataStorage: SessionState,
    internal val dataUpdateListener: CampaignListener
) : ViewModel() {
    /**
     * Starts from a default-built config, so observers never see null before StyleConfigFlow
     * delivers the stored one.
     */
    val styleConfigState = MutableStateFlow(AppsPrizeStyleConfig.Builder().build())
    val styleConfig = styleConfigState.asStateFlow()
    /**
     * Holds the pending navigation request copied from storage; it is one input of the combine in
     * init, which resolves it into selectedTask.
     */
    val taskSelection = MutableStateFlow<WaitingNavigationItem?>(null)
    val selectedTask = MutableStateFlow<CampaignItem?>(null)
    val selectedTaskFlow = selectedTask.asStateFlow()
    val offerwallState = MutableStateFlow(OptionItems())
    val offerwallStateFlow = offerwallState.asStateFlow()
    /**
     * Null means no list has arrived yet; the combine in init treats null and an empty list alike
     * and waits for items.
     */
    val taskList = MutableStateFlow<List<CampaignItem>?>(null)
    val taskListFlow = taskList.asStateFlow()
    val localization = MutableStateFlow<BalanceInfo?>(null)
    val localizationFlow = localization.asStateFlow()
    val status = MutableStateFlow<OfferwallStatus?>(null)
    val statusFlow = status.asStateFlow()
    val banner = MutableStateFlow<InboxItem?>(null)
    val bannerFlow = banner.asStateFlow()
    val dialog = MutableStateFlow<PromotionItem?>(null)
    val dialogFlow = dialog.asStateFlow()

    /**
     * Each wrapper class below has this shape: collecting it collects the upstream flow, writes
     * each value into a field of the view model, then emits Unit. Here a null upstream config is
     * replaced by a fresh default, so styleConfigState keeps a non-null value.
     */
    private class StyleConfigFlow(
        private val flow: Flow<AppsPrizeStyleConfig?>,
        private val viewModel: OfferwallViewModel
    ) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            flow.collect(object : FlowCollector<AppsPrizeStyleConfig?> {
                override suspend fun emit(value: AppsPrizeStyleConfig?) {
                    viewModel.styleConfigState.value = value ?: AppsPrizeStyleConfig.Builder().build()
                    collector.emit(Unit)
                }
            })
        }
    }

    private class OfferwallFlagsFlow(
        private val flow: Flow<DisplaySettings?>,
        private val viewModel: OfferwallViewModel
    ) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            flow.collect(object : FlowCollector<DisplaySettings?> {
                override suspend fun emit(value: DisplaySettings?) {
                    // ALL from the server flags counts as unset, so the configured options decide
                    val defaultOfferwallDisplayMode = value?.allowedCampaigns?.let {
                        // Example: play = true and task = false gives ONLY_TIME. play = true and
                        // task = true gives ALL, which takeUnless turns into null. The same
                        // happens when neither flag is set.
                        when {
                            it.play && it.task -> AppsPrizeOfferwallType.ALL
                            it.play -> AppsPrizeOfferwallType.ONLY_TIME
                            it.task -> AppsPrizeOfferwallType.ONLY_TASK
                            else -> AppsPrizeOfferwallType.ALL
                        }.takeUnless { option -> option == AppsPrizeOfferwallType.ALL }
                    }
                    // When the flags give null, the stored option type is used, and ALL is used if
                    // that is also absent. A null DisplaySettings therefore yields the stored type
                    // (or ALL), with onboarding and consent both false.
                    viewModel.offerwallState.value = OptionItems(
                        defaultOfferwallDisplayMode
                            ?: viewModel.dataStorage.offerwallOptionsFlow.value?.type ?: AppsPrizeOfferwallType.ALL,
                        value?.onBoardingEnabled ?: false,
                        value?.consentEnabled ?: false
                    )
                    collector.emit(Unit)
                }
            })
        }
    }

    /**
     * Copies the raw request, null included, so a request cleared in storage also clears
     * taskSelection.
     */
    private class TaskSelectionFlow(
        private val flow: Flow<WaitingNavigationItem?>,
        private val viewModel: OfferwallViewModel
    ) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            flow.collect(object : FlowCollector<WaitingNavigationItem?> {
                override suspend fun emit(value: WaitingNavigationItem?) {
                    viewModel.taskSelection.value = value
                    collector.emit(Unit)
                }
            })
        }
    }

    private class TaskListFlow(
        private val flow: Flow<List<CampaignItem>?>,
        private val viewModel: OfferwallViewModel
    ) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            flow.collect(object : FlowCollector<List<CampaignItem>?> {
                override suspend fun emit(value: List<CampaignItem>?) {
                    viewModel.taskList.value = value
                    collector.emit(Unit)
                }
            })
        }
    }

    private class LocalizationFlow(
        private val flow: Flow<BalanceInfo?>,
        private val viewModel: OfferwallViewModel
    ) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            flow.collect(object : FlowCollector<BalanceInfo?> {
                override suspend fun emit(value: BalanceInfo?) {
                    viewModel.localization.value = value
                    collector.emit(Unit)
                }
            })
        }
    }

    private class StatusFlow(
        private val flow: Flow<OfferwallStatus?>,
        private val viewModel: OfferwallViewModel
    ) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            flow.collect(object : FlowCollector<OfferwallStatus?> {
                override suspend fun emit(value: OfferwallStatus?) {
                    viewModel.status.value = value
                    collector.emit(Unit)
                }
            })
        }
    }

    private class BannerFlow(
        private val flow: Flow<InboxItem?>,
        private val viewModel: OfferwallViewModel
    ) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            flow.collect(object : FlowCollector<InboxItem?> {
                override suspend fun emit(value: InboxItem?) {
                    viewModel.banner.value = value
                    collector.emit(Unit)
                }
            })
        }
    }

    private class DialogFlow(
        private val flow: Flow<PromotionItem?>,
        private val viewModel: OfferwallViewModel
    ) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            flow.collect(object : FlowCollector<PromotionItem?> {
                override suspend fun emit(value: PromotionItem?) {
                    viewModel.dialog.value = value
                    collector.emit(Unit)
                }
            })
        }
    }

    init {
        // The handler applies to this outer coroutine only. The collectors are started with
        // launchIn(viewModelScope), so they are siblings rather than its children. The outer body
        // returns once all collectors are launched, and the collectors run until viewModelScope is
        // cancelled.
        viewModelScope.launch(SilentExceptionHandler()) {
            StyleConfigFlow(
                dataStorage.styleConfigFlow,
                this@OfferwallViewModel
            ).launchIn(viewModelScope)

            TaskSelectionFlow(
                dataStorage.waitingNavigationFlow,
                this@OfferwallViewModel
            ).launchIn(viewModelScope)

            // Collectors start in this order, but each runs independently, so no ordering between
            // their first emissions follows from it.
            OfferwallFlagsFlow(
                dataStorage.displaySettingsFlow,
                this@OfferwallViewModel
            ).launchIn(viewModelScope)

            TaskListFlow(
                dataStorage.itemsStateFlow,
                this@OfferwallViewModel
            ).launchIn(viewModelScope)

            // LocalizationFlow reads localizationFlow, StatusFlow reads userInfoFlow, BannerFlow reads
            // inboxFlow, and DialogFlow reads promotionFlow.
            LocalizationFlow(
                dataStorage.localizationFlow,
                this@OfferwallViewModel
            ).launchIn(viewModelScope)

            StatusFlow(
                dataStorage.userInfoFlow,
                this@OfferwallViewModel
            ).launchIn(viewModelScope)

            BannerFlow(
                dataStorage.inboxFlow,
                this@OfferwallViewModel
            ).launchIn(viewModelScope)

            DialogFlow(
                dataStorage.promotionFlow,
                this@OfferwallViewModel,
            ).launchIn(viewModelScope)

            // Once both a pending selection and a non-empty list exist, consume the selection
            taskList.combine(taskSelection) { list, selected -> list to selected }
                .onEach { entry ->
                    val task = entry.second
                    // Both conditions are needed. If there is a selection but the list is null or
                    // empty, nothing happens and the request stays pending until a later list
                    // emission.
                    if (task != null && (entry.first?.takeIf { it.isNotEmpty() } != null)) {
                        // If no campaign's id equals the requested campaignId, campaignItem is
                        // null. The request is still cleared below and selectedTask becomes null.
                        // For example, campaignId 7 against ids [3, 5] gives null.
                        val campaignItem = entry.first?.firstOrNull {
                            it.id == task.campaignId
                        }
                        // The request is cleared before selectedTask is set. Once the null reaches
                        // taskSelection through TaskSelectionFlow, later list updates see no
                        // selection and do not re-select.
                        dataStorage.waitingNavigationFlow.value = null
                        selectedTask.value = campaignItem
                    }
                }.launchIn(viewModelScope)
        }
    }

    /**
     * Claims the second chance of [group] for the campaign [campaignId] through the listener,
     * which queues the claim.
     */
    fun unlockSecondChance(campaignId: Int, group: Int) {
        // Launched without SilentExceptionHandler, so a failure here goes to viewModelScope's
        // normal handling.
        viewModelScope.launch {
            RangeActionLauncher(this@OfferwallViewModel, campaignId, group)()
        }
    }

    /**
     * The listener is passed through to the view model's CampaignListener parameter; the
     * activity gives its AptActivityActions.
     */
    class OfferwallViewModelFactory(
        private val dataStorage: SessionState,
        private val dataUpdateListener: CampaignListener
    ) : ViewModelProvider.Factory {
        /**
         * Builds an OfferwallViewModel whatever modelClass is requested, passing the factory's
         * storage and listener unchanged.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return OfferwallViewModel(
                dataStorage,
                dataUpdateListener
            ) as T
        }
    }

    // Ignores any error thrown while setting up the collectors
    private class SilentExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * The body is empty, so the exception is dropped, with no logging or rethrow.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) { }
    }
}
