/*
 * Treats a null address, or one with blank text and no places or zones, as empty.
 */
@file:JvmName("AddressWithGeoEntitiesKt")

package com.elralix.android.tracker.common.entity

fun AddressWithGeoEntities?.isEmpty() =
    this == null || (
        this.address.trim().isEmpty() &&
            this.places.isEmpty() &&
            this.zones.isEmpty()
        )
