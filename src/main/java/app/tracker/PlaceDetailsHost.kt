package app.tracker

import android.content.Context
import android.os.Handler
import androidx.core.content.ContextCompat
import com.elralix.android.tracker.map.MapFragment
import com.elralix.android.tracker.task.entity.TaskLocation
import com.elralix.xgps.tracker.R

/**
 * A details screen (place or task) with a map that shows the record's location as a marker.
 * Nothing is drawn while the map presenter cannot place markers.
 */
interface PlaceDetailsHost {
    var mapFragment: MapFragment?
    var handler: Handler?
    var marker: MapMarker?
    val hostContext: Context

    /**
     * Centres the map on the marker, if one is shown.
     */
    fun center() {
        // Only presenters that can place markers are used; with any other presenter, nothing
        // happens.
        val presenter = mapFragment?.getMapPresenter() as? MarkerFactory ?: return
        marker?.let { presenter.focusOnEvent(it) }
    }

    /**
     * Puts a marker titled with the label at the location and centres the map on it.
     */
    fun showLocation(location: TaskLocation, label: String?) {
        val presenter = mapFragment?.getMapPresenter() as? MarkerFactory ?: return
        // getDrawable may return null, and the null icon is passed on as it is.
        val icon = ContextCompat.getDrawable(hostContext, R.drawable.map_location_marker)
        marker = presenter.createMarkerItem(location.lat, location.lng, 0, icon, 0, label, location.address)
        // Centring must come after marker is set, since center reads it.
        center()
    }

    fun openTaskLocation(location: TaskLocation, label: String?) = showLocation(location, label)
}
