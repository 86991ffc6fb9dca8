/*
 * Holds a mutable latitude and longitude pair with value equality: instances are equal only when
 * both coordinates match and both are exactly LatLng, not a subclass.
 */
package com.elralix.android.commons.entity.geocoder

class LatLng (
    var lat: Double = 0.0,
    var lng: Double = 0.0
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (LatLng::class.java != other?.javaClass) return false
        other as LatLng
        return lat == other.lat && lng == other.lng
    }

    override fun hashCode(): Int = lat.hashCode() * 31 + lng.hashCode()

    override fun toString(): String = "LatLng(lat=$lat, lng=$lng)"
}
