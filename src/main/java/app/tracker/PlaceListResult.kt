package app.tracker

import android.location.Location
import com.elralix.android.tracker.place.entity.Place

/**
 * The filtered, sorted places with the location they were sorted by.
 */
data class PlaceListResult(
    val places: List<Place>,
    val location: Location?,
)
