/*
 * Handles the geocoder/search_location reply by combining the requested location, the returned
 * value and the place and zone lists into an AddressWithGeoEntities, then delivering it to the
 * GeocoderService callback.
 */
package com.elralix.android.tracker.api.call.geocoder

import app.tracker.GeocoderService

import com.elralix.android.tracker.api.ApiResponse
import com.elralix.android.tracker.api.call.CallInfo
import com.elralix.android.tracker.common.entity.AddressWithGeoEntities
import com.elralix.android.tracker.common.entity.GeoLocation
import com.elralix.android.tracker.common.entity.LabeledIdentifiableEntity
import com.elralix.android.tracker.network.BinaryDataSender

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

data class GeocoderSearchLocationResponse(
    val value: String,
    val places: List<LabeledIdentifiableEntity>?,
    val zones: List<LabeledIdentifiableEntity>?
) : ApiResponse<GeoLocation>, KoinComponent {

    /**
     * Null place or zone lists are passed as empty lists, so the callback never sees null lists;
     * the service is fetched from Koin on each call.
     */
    override fun execute(call: CallInfo, sender: BinaryDataSender, requestData: GeoLocation) {
        val geocoderService: GeocoderService = get()
        geocoderService.getCallback().onResult(
            AddressWithGeoEntities(
                requestData,
                value,
                places ?: emptyList(),
                zones ?: emptyList()
            )
        )
    }
}
