/*
 * Shows a map screen and feeds it location and tracking state, adding a check-in button, an LBS
 * indicator and a time warning on top. onCreateView picks one presenter and one map layout by
 * Google services availability, and the fragment then forwards its lifecycle calls to that
 * presenter. onResume reloads state from PreferenceStorage and registers four broadcast receivers,
 * and onPause unregisters them, so broadcasts change the UI only while the fragment is resumed.
 * New locations come from the geocoder's event flow, observed from onCreate and dropped unless the
 * fragment is resumed.
 */
package com.elralix.android.tracker.map

import common.CheckinControl
import app.tracker.ConnectionState
import app.tracker.GeocoderService
import app.tracker.MapController as GoogleLocationMapView
import app.tracker.LocationMapPresenter
import app.tracker.LocationMapView
import app.tracker.Logger
import app.tracker.MapLifecycle
import common.hasInternet
import common.isGoogleServicesAvailable
import common.registerReceiverWithSDK33
import common.toControlList
import by.kirich1409.viewbindingdelegate.viewBinding

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData

import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.checkin.CheckinActivity
import com.elralix.android.tracker.databinding.MapFragmentBinding
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.xgps.tracker.R

import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

class MapFragment : Fragment(), KoinComponent {

    /**
     * Bound to the fragment's view, so it is valid only between view creation and destruction. The
     * receivers that touch it are registered only while the fragment is resumed.
     */
    private val binding: MapFragmentBinding by viewBinding(MapFragmentBinding::bind)

    /**
     * Stays null until onCreateView, so every safe call on it before then does nothing.
     */
    private var mapPresenter: LocationMapPresenter? = null
    private val locationProvider by inject<GeocoderService>()
    private val preferenceStorage by inject<PreferenceStorage>()
    private val serviceStateReceiver: BroadcastReceiver = ServiceStateReceiver()
    private val controlsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateControls(intent.getByteArrayExtra("controls"))
        }
    }
    private val timeDifferenceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateTimeWarningVisibility()
        }
    }
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) { updateLbsIndicator() }
    }

    /**
     * Set from the arguments in onActivityCreated. When it is false, updateControls ignores all
     * updates and the check-in button keeps its layout visibility.
     */
    private var controlsEnabled = true

    private fun updateTimeWarningVisibility() {
        if (preferenceStorage.isDifferentTime) {
            binding.timeWarningText.visibility = View.VISIBLE
        } else {
            binding.timeWarningText.visibility = View.GONE
        }
    }

    private fun updateLbsIndicator() {
        val activity = activity ?: return
        // The indicator shows only when all three hold: the service is started, LBS tracking is in
        // use and there is no internet. For example, a started LBS service with internet still
        // hides it.
        if (preferenceStorage.isServiceStarted && preferenceStorage.usesLbsTracking() && !activity.hasInternet()) {
            binding.lbsIndicator.visibility = View.VISIBLE
        } else {
            binding.lbsIndicator.visibility = View.GONE
        }
    }

    private val isGoogleServicesAvailable: Boolean
        get() = activity != null && requireActivity().isGoogleServicesAvailable()

    private fun openCheckin() {
        // Check-in is refused with a toast only in the DISABLED state; every other connection
        // state opens CheckinActivity.
        if (TrackingService.connectionState() == ConnectionState.DISABLED) {
            Toast.makeText(context, R.string.checkinNeedTrackingToCheckin, Toast.LENGTH_LONG).show()
        } else {
            startActivity(Intent(requireActivity(), CheckinActivity::class.java))
        }
    }

    private fun registerReceivers() {
        // With no activity, none of the four receivers is registered.
        val activity = activity ?: return
        activity.registerReceiverWithSDK33(serviceStateReceiver, IntentFilter("com.elralix.xgps.tracker.SERVICE_STATE_CHANGED"))
        activity.registerReceiverWithSDK33(controlsReceiver, IntentFilter("com.elralix.xgps.tracker.SERVICE_CONTROLS_CHANGED"))
        activity.registerReceiverWithSDK33(timeDifferenceReceiver, IntentFilter("com.elralix.xgps.tracker.CHECK_TIME_DIFFERENCE"))
        activity.registerReceiverWithSDK33(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    private fun setupTimeWarningText(view: View) {
        binding.timeWarningText.text = Html.fromHtml(getString(R.string.mapDifferentTimeWarning))
        binding.timeWarningText.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun dispatchMapTypeClick(v: View) {
        mapPresenter?.showMapTypeMenu(v)
    }

    private fun unregisterReceivers() {
        activity?.unregisterReceiver(connectivityReceiver)
        for (receiver in listOf(serviceStateReceiver, controlsReceiver, timeDifferenceReceiver)) {
            activity?.unregisterReceiver(receiver)
        }
    }

    private fun updateControls(controls: ByteArray?) {
        if (!controlsEnabled) return
        // A null extra, such as a broadcast without "controls", leaves the button as it is.
        if (controls == null) return
        val controlsList = controls.toControlList()
        // The button shows only if the decoded list contains an entry equal to a fresh
        // CheckinControl(), so this relies on CheckinControl's equality.
        binding.checkinButton.visibility =
            if (controlsList.contains(CheckinControl())) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun updateLastLocation() {
        locationProvider.lastLocation()?.let {
            // Handler() with no arguments posts to the calling thread's looper. The presenter
            // therefore gets the location after the current callback finishes.
            Handler().post { mapPresenter?.onLocationChanged(it) }
        }
    }

    private fun onTrackingStateChanged(state: ConnectionState) {
        mapPresenter?.setLocationEnabled(state.isActive())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The LiveData collects the flow only while this fragment is at least started, and the 1
        // ms timeout stops collection almost as soon as it goes inactive.
        locationProvider.locationEventBus.flow
            .asLiveData(timeoutInMs = 1).observe(this) {
            Logger.debug(">>>>MapFragment locationEventBus.locationRecorded new location $it")
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@observe
            // A null location from the flow is skipped.
            mapPresenter?.apply { it?.let(::onLocationChanged) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        mapPresenter?.checkCurrentMapType(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.map_fragment, container, false)
        // Needed for onCreateOptionsMenu to be called, which lets the presenter mark the current
        // map type in the menu.
        setHasOptionsMenu(true)
        // Read once, so the presenter and the inflated map layout always come from the same
        // branch.
        val googleAvailable = isGoogleServicesAvailable
        val legalNotice = view.findViewById<TextView>(R.id.mapLegalNotice)
        mapPresenter =
            if (googleAvailable) {
                GoogleLocationMapView(requireActivity(), legalNotice)
            } else {
                LocationMapView(requireActivity(), legalNotice)
            }
        val viewMapViewId =
            if (googleAvailable) {
                R.layout.google_map_view_frame
            } else {
                R.layout.mapbox_map_view_frame
            }

        // The map frame is attached to the container before the presenter's onViewCreated receives
        // the root view.
        inflater.inflate(viewMapViewId, (view.findViewById<View>(R.id.map_fragment_container) as FrameLayout), true)
        mapPresenter?.apply {
            onViewCreated(savedInstanceState, view)
            // Once the map is ready, the presenter is caught up with only the lifecycle states the
            // fragment has already reached, and then given the last known location.
            runWhenReady {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) onStart()
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) onResume()
                updateLastLocation()
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Location display is turned off before the presenter is destroyed.
        mapPresenter?.setLocationEnabled(false)
        mapPresenter?.onDestroy()
    }

    override fun onPause() {
        mapPresenter?.onPause()
        // Pairs with registerReceivers in onResume.
        unregisterReceivers()
        super.onPause()
    }

    override fun onResume() {
        // Broadcasts sent while paused were missed, so controls, tracking state, the LBS indicator
        // and the time warning are all reread here. Receivers are registered in the middle of
        // this, so later changes keep arriving.
        mapPresenter?.registerMap()
        mapPresenter?.onResume()
        updateLastLocation()
        updateControls(preferenceStorage.controls)
        onTrackingStateChanged(TrackingService.connectionState())
        registerReceivers()
        updateLbsIndicator()
        updateTimeWarningVisibility()

        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapPresenter?.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        mapPresenter?.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.checkinButton.setOnClickListener {
            openCheckin()
        }
        view.findViewById<View>(R.id.mapTypeButton)?.setOnClickListener {
            dispatchMapTypeClick(it)
        }
        setupTimeWarningText(view)
    }

    /**
     * Exposes the presenter through its MapLifecycle type. It is null before onCreateView.
     */
    fun getMapPresenter(): MapLifecycle? = mapPresenter

    override fun onLowMemory() {
        super.onLowMemory()
        mapPresenter?.onLowMemory()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing "CONTROLS_KEY" keeps controls enabled, and with no arguments at all the field
        // keeps its default of true.
        arguments?.let { controlsEnabled = it.getBoolean("CONTROLS_KEY", true) }
    }

    /**
     * Decodes the ConnectionState from the broadcast, switches location display on when that state
     * is active, and rechecks the LBS indicator, since that depends on isServiceStarted.
     */
    private inner class ServiceStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connectionState = ConnectionState.fromIntent(intent)
            onTrackingStateChanged(connectionState)
            updateLbsIndicator()
        }
    }
}
