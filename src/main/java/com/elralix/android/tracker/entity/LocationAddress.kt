package com.elralix.android.tracker.entity

/**
 * An address with its coordinates; the base of task and place locations and the embedded location
 * of an employee.
 */
open class LocationAddress {
    var address: String? = null
    /**
     * An unset position stays 0.0, 0.0.
     */
    var lat: Double = 0.0
    var lng: Double = 0.0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so a subclass instance never equals a plain
        // LocationAddress.
        if (other == null || javaClass != other.javaClass) return false

        other as LocationAddress

        if (address != other.address) return false
        if (lat != other.lat) return false
        return lng == other.lng
    }

    override fun hashCode(): Int {
        var result = address?.hashCode() ?: 0
        // The usual 31-multiplier combination, over the same three fields that equals compares.
        result = 31 * result + lat.hashCode()
        result = 31 * result + lng.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocationAddress{address=$address, lat=$lat, lng=$lng}"
    }
}
