/*
 * Holds one tracked location fix with its speed, heading, satellite count, event, source and
 * radius, and exposes it as a TrackPoint. A record built without an id gets -1, and distanceTo
 * gives the great-circle distance from this fix to an Android Location.
 */
package app.tracker

import android.location.Location
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class LocationRecord(
    recordId: Long = -1,
    val latitude: Double,
    val longitude: Double,
    val speed: Int,
    val heading: Int,
    val satellites: Int,
    val event: EventType,
    override val time: Long,
    val locationSource: Int,
    override val locationRadius: Int,
    val extData: String?,
    val localData: String? = null,
    override val pendingUploads: Int = 0,
) : TrackPoint {
    /**
     * Exposes the constructor's recordId as the TrackPoint id, or -1 when none was passed.
     */
    override val id: Long = recordId

    /**
     * Lets callers leave out the id entirely; it forwards every argument to the primary
     * constructor with -1L as the id.
     */
    constructor(
        latitude: Double,
        longitude: Double,
        speed: Int,
        heading: Int,
        satellites: Int,
        event: EventType,
        time: Long,
        locationSource: Int,
        locationRadius: Int,
        extData: String?,
        localData: String? = null,
        pendingUploads: Int = 0,
    ) : this(
        -1L, latitude, longitude, speed, heading, satellites, event,
        time, locationSource, locationRadius, extData, localData, pendingUploads,
    )

    // Haversine formula; 6367 is the earth radius
    override fun distanceTo(another: Location): Double {
        // Longitude difference in radians; the constant converts degrees to radians.
        val theta = (another.longitude - longitude) * 0.017453292519943295
        // Haversine term, between 0 and 1 for valid coordinates: the squared half-sine of the
        // latitude difference plus the longitude part weighted by both latitude cosines.
        val dist = sin((another.latitude - latitude) * 0.017453292519943295 / 2.0).pow(2.0) +
                cos(latitude * 0.017453292519943295) * cos(another.latitude * 0.017453292519943295) *
                sin(theta / 2.0).pow(2.0)
        // Central angle times the radius, e.g. two fixes one degree of latitude apart give 6367 ×
        // 0.01745 ≈ 111.1.
        return 6367 * (2 * atan2(sqrt(dist), sqrt(1 - dist)))
    }

    override fun toString(): String {
        return "Record{" +
                "id=" + id +
                ", lat=" + latitude +
                ", lon=" + longitude +
                ", speed=" + speed +
                ", heading=" + heading +
                ", satellites=" + satellites +
                ", eventId=" + event +
                ", time=" + time +
                ", extData='" + extData + '\'' +
                ", locationSource=" + locationSource +
                ", locationRadius=" + locationRadius +
                ", localData=" + localData +
                ", pendingUploads=" + pendingUploads +
                "}"
    }
}
