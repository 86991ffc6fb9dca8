/*
 * Immutable latitude and longitude pair. The secondary constructor copies just those two values
 * from an Android Location.
 */
package com.elralix.android.tracker.common.entity

import android.annotation.SuppressLint
import android.location.Location
import androidx.annotation.Keep

@SuppressLint("ParcelCreator")
@Keep
data class GeoLocation(
    val lat: Double,
    val lng: Double
) {
    constructor(location: Location) : this(location.latitude, location.longitude)
}
