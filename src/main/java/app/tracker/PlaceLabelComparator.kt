/*
 * Orders places by their labels, using whatever string comparator it is given.
 */
package app.tracker

import com.elralix.android.tracker.place.entity.Place

internal class PlaceLabelComparator(
    private val comparator: Comparator<String>
) : Comparator<Place> {
    override fun compare(place1: Place, place2: Place) =
        comparator.compare(place1.label, place2.label)
}
