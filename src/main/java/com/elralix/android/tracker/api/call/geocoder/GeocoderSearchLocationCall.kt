/*
 * Describes the geocoder/search_location request for a location; its request data class is
 * GeoLocation, which the response's execute receives.
 */
package com.elralix.android.tracker.api.call.geocoder

import com.fasterxml.jackson.annotation.JsonInclude
import com.elralix.android.tracker.api.call.ApiCall
import com.elralix.android.tracker.common.entity.GeoLocation

/**
 * With NON_DEFAULT, Jackson leaves searchGeoEntities out of the serialized request when it is
 * false.
 */
data class GeocoderSearchLocationCall(
        val location: GeoLocation,
        @field:JsonInclude(JsonInclude.Include.NON_DEFAULT) val searchGeoEntities: Boolean
) : ApiCall("geocoder/search_location") {

    override fun getRequestDataClass(): Class<*>? {
        return GeoLocation::class.java
    }

    override fun toString(): String {
        return "GeocoderSearchLocationCall(location=$location, searchGeoEntities=$searchGeoEntities)"
    }

}
