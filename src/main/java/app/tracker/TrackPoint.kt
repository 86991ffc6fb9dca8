package app.tracker

import android.location.Location

/**
 * A stored track point as LocationTracker and the storage see it.
 */
interface TrackPoint {
    /**
     * Implemented by LocationRecord, which TrackingLocator creates.
     */
    val id: Long
    val time: Long
    val locationRadius: Int
    val pendingUploads: Int

    /**
     * Distance in kilometres.
     */
    fun distanceTo(another: Location): Double
}
