/*
 * Pairs the place list's text filter with its chosen sort order.
 */
package com.elralix.android.tracker.place.entity

data class PlaceListSettings(
    val filter: String,
    val sort: PlaceSortType
)
