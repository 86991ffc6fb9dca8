/*
 * Links each place list sort order to its menu item id, and finds the order for a given id.
 */
package com.elralix.android.tracker.place.entity

import com.elralix.xgps.tracker.R

enum class PlaceSortType(val menuId: Int) {
    alphabetically(R.id.placeSortMenuAlphabetically),
    distance(R.id.placeSortMenuDistance);

    companion object {
        /**
         * Returns null when no sort type has the given menu id.
         */
        fun menuIdToSortType(menuId: Int): PlaceSortType? {
            return PlaceSortType.values().find { it.menuId == menuId }
        }
    }
}
