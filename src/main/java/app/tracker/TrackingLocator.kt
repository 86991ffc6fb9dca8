package app.tracker

import android.content.Context

/**
 * The service's location tracker: fixes are stored as [LocationRecord]s, plain fixes with the
 * track event.
 */
class TrackingLocator(context: Context, trackStorage: TrackStorage) : LocationTracker(context, trackStorage) {

    /**
     * Plain fixes are stored with EventType.track.
     */
    override fun getEventForTrack(): Any? = EventType.track

    /**
     * eventId must be a non-null EventType, or the cast throws.
     */
    override fun createRecord(
        latitude: Double,
        longitude: Double,
        speed: Int,
        bearing: Int,
        priority: Int,
        eventId: Any?,
        time: Long,
        fixType: Int,
        accuracy: Int,
        extData: String?,
        localData: String?,
        pendingUploads: Int
    ): TrackPoint = LocationRecord(
        latitude, longitude, speed, bearing, priority, eventId as EventType, time, fixType, accuracy,
        extData, localData, pendingUploads,
    )
}
