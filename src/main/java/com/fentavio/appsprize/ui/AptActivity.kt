/*
 * Hosts the Compose offerwall UI and wires three view models into it. Each view model is built
 * lazily through ViewModelProvider with its own factory, and the permission view model gets an
 * adapter that reads back into mainViewModel. onCreate closes the activity at once when the core
 * is not configured; otherwise it sends an Opened event and sets the content. onResume refreshes
 * permission states, and onStart and onStop set the shared activityPresent flag. activityLauncher
 * and onResultCallback together let other code start an activity and get its result once.
 */
package com.fentavio.appsprize.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fentavio.appsprize.AppsPrize
import com.fentavio.appsprize.data.AppsPrizeCore
import com.fentavio.appsprize.data.managers.network.AnalyticsEvent
import com.fentavio.appsprize.ui.viewmodels.AptLocalProvider
import com.fentavio.appsprize.ui.viewmodels.OfferwallViewModel
import com.fentavio.appsprize.ui.viewmodels.PermissionViewModel
import com.fentavio.appsprize.ui.viewmodels.PermissionViewModelFactory
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModel
import com.fentavio.appsprize.ui.viewmodels.TrackingViewModelFactory
import com.fentavio.appsprize.ui.viewmodels.refreshPermissionStates
import com.fentavio.appsprize.data.storage.PermissionsStorage
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

public class AptActivity : ComponentActivity() {
    // invoked once with the next result delivered to activityLauncher
    public var onResultCallback: ((ActivityResult) -> Unit)? = null

    internal val mainViewModel: OfferwallViewModel by lazy {
        val mainStorage = AppsPrizeCore.getInstance(applicationContext).storage
        val mainActions = AptActivityActions(activity = this)
        val mainFactory = OfferwallViewModel.OfferwallViewModelFactory(
            dataStorage = mainStorage,
            dataUpdateListener = mainActions)
        // ViewModelProvider returns the instance already held in this activity's store, so the
        // factory and its arguments are used only when the view model is first created.
        ViewModelProvider(this, mainFactory)[OfferwallViewModel::class.java]
    }

    private val trackingViewModel: TrackingViewModel by lazy {
        val sessionFactory = TrackingViewModelFactory(SessionEventForwarder(aptActivity = this))
        ViewModelProvider(this, sessionFactory)[TrackingViewModel::class.java]
    }

    private val permissionViewModel: PermissionViewModel by lazy {
        // The adapter reads the offerwall state through the weak reference and stores permission
        // flags in PermissionsStorage.
        val adapter = AptStateAdapter(
            activityRef = WeakReference(this),
            storage = PermissionsStorage(applicationContext),
            context = this@AptActivity)
        val permissionFactory = PermissionViewModelFactory(permissionListener = adapter)
        ViewModelProvider(this, permissionFactory)[PermissionViewModel::class.java]
    }

    /** Starts activities for a result and passes the result to [onResultCallback]. */
    public val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The launcher is registered in a property initializer because registration has to happen
        // before the activity is started.
        onResultCallback?.invoke(it)
        // Clearing the callback means it handles only one result, so a caller has to set it again
        // before each launch.
        onResultCallback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning before setContent means no event is sent and the lazy view models are never
        // created.
        if (!AppsPrizeCore.getInstance(applicationContext).isConfigured) {
            finish()
            return
        }

        // This runs on every onCreate, so a recreated activity sends Opened again.
        trackingViewModel.sendEvent(type = AnalyticsEvent.Opened, properties = null)

        setContent {
            AptLocalProvider(
                viewModel = mainViewModel,
                trackingViewModel = trackingViewModel,
                permissionViewModel = permissionViewModel,
                content = aptActivityContent
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Refreshing on every resume picks up permissions the user changed while away, for example
        // in system settings.
        permissionViewModel.viewModelScope.launch { permissionViewModel.refreshPermissionStates() }
    }

    override fun onStart() {
        super.onStart()

        // The flag is true only between onStart and onStop.
        AppsPrize.activityPresent.value = true
    }

    override fun onStop() {
        super.onStop()

        AppsPrize.activityPresent.value = false
    }
}
