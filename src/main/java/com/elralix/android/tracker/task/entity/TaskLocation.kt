/*
 * Adds an optional radius in metres to a task or checkpoint address. This supports tests of
 * whether a device position lies inside the radius, distances from that position, and display of
 * those distances. The radius is also part of equals and hashCode.
 */
package com.elralix.android.tracker.task.entity

import android.content.Context
import android.location.Location
import com.elralix.android.tracker.entity.LocationAddress
import com.elralix.xgps.tracker.R

/**
 * Point of checkpoint or task
 */
class TaskLocation : LocationAddress() {
    /**
     * Maximum permissible distance, metres
     */
    @JvmField
    var radius: Int? = null

    /**
     * Returns false when either the position or the radius is missing. The boundary is inclusive,
     * so with a radius of 50 a distance of exactly 50.0 m counts as inside.
     */
    operator fun contains(location: Location?): Boolean {
        val radius = radius
        if (location == null || radius == null) {
            return false
        }
        // This builds an Android Location from lat and lng only so that Location.distanceTo can
        // give the distance in metres.
        val taskLocationLoc = Location("")
        taskLocationLoc.latitude = lat
        taskLocationLoc.longitude = lng

        val distance = location.distanceTo(taskLocationLoc)
        return distance <= radius
    }

    fun distanceTo(l: Location): Float {
        val location = Location("")
        location.latitude = lat
        location.longitude = lng
        return l.distanceTo(location)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the exact same class matches, so subclasses never equal a plain TaskLocation.
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as TaskLocation

        return if (radius != null) radius == other.radius else other.radius == null

    }

    fun formatDistance(ctx: Context, location: Location?): String {
        if (location == null) {
            return ctx.getString(R.string.meters_short, "?")
        }
        val distance = distanceTo(location)
        // Only distances strictly above 1000 m use kilometres. For example, 1500 m passes 1.5 to
        // the kilometre format, while 1000 m prints "1000" as metres. Metre values are truncated,
        // not rounded.
        return if (distance > 1000) {
            String.format(
                ctx.getString(
                    R.string.kilometers_short
                ), distance / 1000
            )
        } else ctx.getString(
            R.string.meters_short,
            distance.toInt().toString()
        )
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (radius?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringBuilder()
            .append("TaskLocation{")
            .append("radius=").append(radius)
            .append("} ")
            .append(super.toString())
            .toString()
    }
}
