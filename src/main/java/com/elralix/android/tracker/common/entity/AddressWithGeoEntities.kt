package com.elralix.android.tracker.common.entity

/**
 * Address, with its places and zones.
 */
data class AddressWithGeoEntities(
    /**
     * Coordinates.
     */
    val location  : GeoLocation,
    /**
     * Address, specific for the [location].
     */
    val address   : String,
    /**
     * Places of the location.
     */
    val places    : List<LabeledIdentifiableEntity>,
    /**
     * Zones of the location.
     */
    val zones     : List<LabeledIdentifiableEntity>
)
