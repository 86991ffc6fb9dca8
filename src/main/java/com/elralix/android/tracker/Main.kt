/*
 * Main tracker screen. It hosts the bottom navigation, handles deep links and the SOS action, and
 * keeps the tracking service in step with the stored started flag. onCreate builds the bottom bar
 * before handleIntent, because intent actions are handed to it as pending destinations that
 * onResume later navigates to. Broadcast receivers are registered in onResume and unregistered in
 * onPause, so status updates only arrive while the screen is in the foreground. The launch intent
 * is handled only on a fresh create, and each later intent through onNewIntent.
 */
package com.elralix.android.tracker

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.android.material.snackbar.Snackbar
import androidx.core.content.ContextCompat
import app.tracker.ActivityUtils
import app.tracker.BaseActivity
import app.tracker.BottomNavBinder
import app.tracker.ConfirmDialogs
import app.tracker.DeviceIdDialogFragment
import app.tracker.LocationUtils
import app.tracker.Logger
import app.tracker.ReceiverCompat
import app.tracker.ScheduleManager
import app.tracker.ServiceStatusReceiver
import app.tracker.SosDialog
import app.tracker.TermsDialog
import app.tracker.UrlProvider
import app.tracker.isEmptyText
import app.tracker.isValid
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elralix.android.tracker.activity.WebViewActivity
import app.tracker.MainBinding
import com.elralix.android.tracker.options.OptionsActivity
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.xgps.tracker.R
import org.koin.android.ext.android.inject

class Main : BaseActivity() {

    private val preferenceStorage by inject<PreferenceStorage>()
    private val binding by viewBinding(MainBinding::bind)

    lateinit var bottomBarPresenter: BottomNavBinder

    /**
     * Created on the first resume and then reused; it is registered on each resume and
     * unregistered on each pause.
     */
    private var serviceStatusReceiver: ServiceStatusReceiver? = null
    /**
     * True when the activity was recreated from saved state. It is passed to ServiceStatusReceiver
     * when that receiver is created.
     */
    private var wasActivityRestored = false
    private var premiumGisReceiver: BroadcastReceiver? = null
    private var premiumGisState = false
    private var locationDeniedSnackbar: Snackbar? = null

    /**
     * Unlike LaunchActivity, a register link here may replace an existing ID, so it is confirmed
     * through DeviceIdDialogFragment, which gets all intent extras as arguments. The tag lookup
     * keeps a repeated intent from stacking a second dialog.
     */
    private fun handleDeviceIdIntent(intent: Intent) {
        val uri = intent.data ?: return
        if ("register" == uri.host && "tracker" == uri.scheme) {
            val deviceId = intent.getStringExtra("deviceId")
            if (deviceId.isValid()) {
                val fm = supportFragmentManager
                if (fm.findFragmentByTag("changeDeviceId") == null) {
                    val dialog = DeviceIdDialogFragment()
                    dialog.arguments = intent.extras
                    showFragment(dialog, "changeDeviceId")
                }
            }
        }
    }

    /**
     * Any action becomes a pending bottom-bar destination and may also trigger SOS; then the
     * register and set_time links are checked. setIntent(null) drops the stored intent so it is
     * not handled twice.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        Logger.log("Intent:" + intent + "\n")
        intent.action?.let { action ->
            bottomBarPresenter.setPendingDestination(action)
            handleAction(action)
        }
        // The register link carries its ID in extras, so the check is skipped when there are none.
        if (intent.extras != null) handleDeviceIdIntent(intent)
        handleSetTimeIntent(intent)
        setIntent(null)
    }

    private fun handleSetTimeIntent(intent: Intent) {
        val uri = intent.data ?: return
        if ("set_time" == uri.host && "tracker" == uri.scheme) {
            startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
        }
    }

    /**
     * Only the SOS broadcast action has an effect here. Other actions are ignored, though they
     * were already passed to the bottom bar.
     */
    private fun handleAction(action: String) =
        when(action) {
            "com.elralix.xgps.tracker.SOS_BUTTON_CLICKED" -> triggerSos()
            else -> {}
        }

    private fun setupBottomBar() {
        val bottomBar = binding.mainBottomNavigation
        bottomBarPresenter = BottomNavBinder(bottomBar, this)
        bottomBarPresenter.bindNavHost()
    }

    private fun openOptions(): Boolean {
        val intent = Intent(this, OptionsActivity::class.java)
        startActivity(intent)
        return true
    }

    /**
     * With no running service instance no dialog is shown, and the false result makes
     * onOptionsItemSelected report the item as unhandled.
     */
    private fun triggerSos(): Boolean {
        if (TrackingService.instance != null) {
            showFragment(SosDialog(), "sos")
            return true
        }
        return false
    }

    /**
     * Starts a fresh Main and finishes this one, so the screen is rebuilt through onCreate.
     */
    private fun restartActivity() {
        finish()
        startActivity(Intent(this, Main::class.java))
    }

    private fun requestLocationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_DENIED
        ) {
            // Posting to the content view defers the snackbar until after the current UI work,
            // once the bottom navigation used as its anchor is in place.
            findViewById<View>(android.R.id.content).post {
                val snackbar =
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        R.string.permissions_schedule_tracking,
                        Snackbar.LENGTH_INDEFINITE
                    )
                        .setAnchorView(R.id.mainBottomNavigation)
                        .setAction(R.string.location_denied_snack_action) { _ ->
                            val intent = Intent()
                            intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                            intent.data = Uri.parse("package:$packageName")
                            startActivity(intent)
                        }
                snackbar.show()
                // Kept so that a later resume with permission granted can dismiss it.
                locationDeniedSnackbar = snackbar
            }
        } else {
            locationDeniedSnackbar?.dismiss()
        }
    }

    private fun openTermsOfUse() = showFragment(TermsDialog(), "tos")

    //region Activity lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.ic_main)
        supportActionBar?.setTitle(R.string.toolbar_name)

        premiumGisState = true

        // A saved state means this is a recreation. The flag read here is the one written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            wasActivityRestored = savedInstanceState.getBoolean("activityRestored")
        }

        setupBottomBar()

        // After a recreation the launch intent was already handled and cleared, so it is only
        // processed on a fresh create.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }

        // Alarms are re-armed on every create while scheduling is enabled.
        if (preferenceStorage.isScheduleEnabled) {
            ScheduleManager.scheduleAlarms(this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sosButton -> triggerSos()
            R.id.optionsButton -> openOptions()
            R.id.improveAppMenu -> {
                val intent = Intent(this, WebViewActivity::class.java).apply {
                    putExtra("URL", UrlProvider.improveAppUrl())
                    putExtra("WITH_JAVASCRIPT", true)
                }
                startActivity(intent)
                true
            }
            R.id.termsOfUse -> {
                openTermsOfUse()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * and that case is ignored.
     */
    override fun onPause() {
        try {
            premiumGisReceiver?.let(::unregisterReceiver)
        } catch (ignored: IllegalArgumentException) { }
        try {
            serviceStatusReceiver?.let(::unregisterReceiver)
        } catch (ignored: IllegalArgumentException) { }
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The item gets a VIEW intent for the stored link. Because onOptionsItemSelected has no
        // case for it and falls through to super, selecting it launches that intent.
        menu.findItem(R.id.privacyPolicyLink).apply {
            if (preferenceStorage.privacyPolicyLink.isNotEmpty()) {
                isVisible = true
                intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(preferenceStorage.privacyPolicyLink)
                }
            } else {
                isVisible = false
            }
        }

        menu.findItem(R.id.termsOfUse).isVisible =
            LocationUtils.isLocationEnabled(this) || !preferenceStorage.termsOfUse.isEmptyText()

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        if (premiumGisState != preferenceStorage.isPremiumGis) restartActivity()

        if (!ConfirmDialogs.isLocationPermitted(this)) {
            requestLocationPermission()
        } else {
            locationDeniedSnackbar?.dismiss()
        }

        // While tracking should run, it is stopped if location permission is missing, started if
        // no service instance exists, and otherwise restarted.
        if (preferenceStorage.isServiceStarted) {
            if (!ConfirmDialogs.isLocationPermitted(this)) {
                ActivityUtils.stopTracking(this)
            } else if (TrackingService.instance == null) {
                ActivityUtils.tryStartTracking(this)
            } else {
                ActivityUtils.restartTracking(this)
            }
        }

        premiumGisReceiver?.let {
            ReceiverCompat.registerReceiverWithSDK33(
                this,
                it,
                IntentFilter("premiumGisIntent")
            )
        }
        // Created once, after the binding is available, so later resumes reuse the same receiver.
        if (serviceStatusReceiver == null) {
            serviceStatusReceiver = ServiceStatusReceiver(this, binding.serviceView, wasActivityRestored)
        }
        // Registered on every resume to receive SERVICE_CONFIG_UPDATED broadcasts; onPause removes
        // it again.
        ReceiverCompat.registerReceiverWithSDK33(
            this,
            serviceStatusReceiver!!,
            IntentFilter("com.elralix.xgps.tracker.SERVICE_CONFIG_UPDATED")
        )
        // Runs last, so a destination set by handleIntent, including one from onNewIntent (which
        // arrives before onResume), is applied once the screen is resumed.
        bottomBarPresenter.navigateToPending()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Always true, so every recreation sets wasActivityRestored.
        outState.putBoolean("activityRestored", true)
    }

    override fun onStart() {
        // Refreshes the status view before super.onStart. On the first start it does nothing,
        // since the receiver is only created in onResume.
        serviceStatusReceiver?.refresh()
        super.onStart()
    }

}
