/*
 * Orders places by their distance to a fixed location, nearest first.
 */
package app.tracker

import android.location.Location
import com.elralix.android.tracker.place.entity.Place

internal class PlaceDistanceComparator(
    private val location: Location
) : Comparator<Place> {
    override fun compare(o1: Place, o2: Place): Int = o1.location
        .distanceTo(location)
        .compareTo(o2.location.distanceTo(location))
}
