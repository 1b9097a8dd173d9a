package com.fentavio.appsprize.ui.screens

import android.graphics.Bitmap
import android.view.View
import androidx.compose.runtime.Composable
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ApplicationProvider
import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.AppsPrizeConfig
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.TrackProperties
import com.fentavio.appsprize.data.entity.ui.CampaignItem
import com.fentavio.appsprize.data.managers.localization.LocalizationManager
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.data.storage.SessionState
import com.fentavio.appsprize.ui.viewmodels.AptLocalProvider
import com.fentavio.appsprize.ui.viewmodels.CampaignListener
import com.fentavio.appsprize.ui.viewmodels.DefaultPermissionListener
import com.fentavio.appsprize.ui.viewmodels.OfferwallViewModel
import com.fentavio.appsprize.ui.viewmodels.PermissionViewModel
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * What the screen tests share: the view models that AptLocalProvider hands to the screens, with
 * the English texts in the session, the analytics events they send and the campaign listener
 * calls they make.
 */
internal class ScreenHost {
    private val events = LinkedBlockingQueue<Pair<AnalyticsEvent, TrackProperties?>>()
    val listenerCalls = mutableListOf<String>()
    val style: AppsPrizeStyleConfig = AppsPrizeStyleConfig.Builder().build()
    val session = SessionState().apply {
        appConfigFlow.value = LocalizationManager(ApplicationProvider.getApplicationContext())
            .loadLocalizationFromResource(R.raw.default_en)
    }
    val tracking = TrackingViewModel { type, properties, _ -> events.put(type to properties) }
    val permissions = PermissionViewModel(DefaultPermissionListener())
    val offerwall = OfferwallViewModel(session, object : CampaignListener {
        override fun getConfig() = AppsPrizeConfig.Builder().build("token-1", "ad-1", "user-1")
        override fun getCampaign(index: Int) = Campaign(index, "com.game.$index", "Game $index")
        override fun updateCampaignState(state: Int, index: Int) { listenerCalls += "claim $state $index" }
        override fun onCampaignClick(campaignItem: CampaignItem) { listenerCalls += "click ${campaignItem.id}" }
        override fun onCampaignDismiss(index: Int) { listenerCalls += "read $index" }
    })

    @Composable
    fun Provide(content: @Composable () -> Unit) = AptLocalProvider(offerwall, tracking, permissions, content)

    /** The next [count] events, in the order sent (they go out on the IO dispatcher). */
    fun nextEvents(count: Int) = List(count) { events.poll(5, TimeUnit.SECONDS) }

    /** True when no further event arrives within a short wait. */
    fun noMoreEvents() = events.poll(300, TimeUnit.MILLISECONDS) == null

    /** Saves what [view] shows as target/[name].png. */
    fun screenshot(view: View, name: String) {
        val png = File(System.getProperty("screenshot.dir", "target"), "$name.png")
        png.parentFile?.mkdirs()
        png.outputStream().use { view.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
