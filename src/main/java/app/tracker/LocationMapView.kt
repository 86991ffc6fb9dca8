/*
 * Shows the device position as a tinted circle marker on a Mapbox map and stores map settings
 * through an injected PreferenceStorage. The host forwards lifecycle calls, which go straight to
 * the MapView. onViewCreated must run before registerMap, which requires the view and requests the
 * map asynchronously only if it isn't ready yet. On map initialisation the location permission
 * decides whether the marker is shown, and a saved position still at a fixed coordinate is
 * replaced by the last known device location. Each location update is remembered so the center
 * button can recenter later.
 */
package app.tracker

import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.annotations.MarkerView
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import androidx.core.content.ContextCompat
import com.elralix.android.commons.map.MapSettings
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.xgps.tracker.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LocationMapView(ctx: Activity, legalNotice: TextView) : BaseMapController(ctx, legalNotice), LocationMapPresenter,
        KoinComponent {

    private var circle: MarkerView? = null
    private var lastLocation: LatLng? = null
    private val storage: PreferenceStorage by inject()
    /**
     * 12 dp converted to pixels once and used as the size of the circle icon.
     */
    private val circleRadiusPx = UiUtils.dpToPx(12f).toInt()

    private fun centerOnLastLocation() {
        lastLocation?.let {
            // This return leaves centerOnLastLocation, so the button does nothing until the map
            // exists, while the stored location stays for a later press.
            if (mapboxMap == null) return
            moveCamera(it, 12f)
        }
    }

    override fun getMapSettings(): MapSettings? = storage.mapSettings

    override fun saveSettings(settings: MapSettings) {
        with(storage) {
            setMapSettings(settings)
        }
    }

    override fun onMapInitialized() {
        when {
            ContextCompat.checkSelfPermission(activity,
                            android.Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED -> setLocationEnabled(false)

            else -> {
                setLocationEnabled(true)
                getMapSettings()?.let {
                    // Saved position still at this fixed point: center on the last known location
                    if (LocationUtils.isNear(it.lat, it.lng, 51.478786, 0.010675)) {
                        val lastLoc = LocationUtils.getLastKnownLocation(activity)
                        lastLoc?.let { location ->
                            val update =
                                    CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), it.zoom.toDouble())
                            // Only the position is replaced; the saved zoom is kept, and the move
                            // is posted through the handler instead of being run directly.
                            handler.post { mapboxMap?.moveCamera(update) }
                        }
                    }
                }
            }
        }
    }

    override fun onLocationChanged(location: Location) {
        val latLng = LatLng(location)
        // Stored before the null-map check, so the center button can use it once the map is ready.
        lastLocation = latLng

        if (mapboxMap == null) return

        // The first fix creates the marker and later fixes move it, so at most one circle exists.
        if (circle == null) {
            val icon = UiUtils.createTintedIcon(R.raw.circle,
                activity.resources.getColor(R.color.tracker_primary),
                circleRadiusPx
            )

            circle = addMarker(latLng, icon)
        } else {
            circle?.setPosition(latLng)
        }
    }

    override fun getInfoWindow(marker: Marker): View? = null
    override fun onMapClick(latLng: LatLng) {}

    override fun onMarkerClick(marker: Marker, view: View, adapter: MapboxMap.MarkerViewAdapter) = false

    override fun saveInstanceState(outState: Bundle) {
        mapView?.onSaveInstanceState(outState)
        // The camera entry is removed after the MapView writes its state, so a restored bundle no
        // longer holds that camera position.
        outState.remove("mapbox_cameraPosition")
    }

    override fun onViewCreated(savedInstanceState: Bundle?, rootView: View) {
        val centerMap = rootView.findViewById<View>(R.id.centerMapButton)
        onClickDebounce(centerMap) { centerOnLastLocation() }

        mapView = rootView.findViewById<View>(R.id.map) as MapView
        mapView?.onCreate(savedInstanceState)
    }

    override fun setLocationEnabled(enabled: Boolean) {
        // Before the first location fix there is no marker, so this call has no effect.
        circle?.setVisible(enabled)
    }

    override fun onDestroy() {
        mapView?.onDestroy()

        // Cleared so a later registerMap fails with "mapview not created" instead of using a
        // destroyed view.
        mapView = null
    }

    override fun onLowMemory() {
        mapView?.onLowMemory()
    }

    override fun registerMap() {
        val mapView = requireNotNull(mapView) { "mapview not created" }

        // Skips a second async map request when the map is already set up.
        if (!isMapReady()) {
            mapView.getMapAsync(this)
        }
    }
}
