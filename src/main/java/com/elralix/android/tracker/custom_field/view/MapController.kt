/*
 * Links a place-details screen to its map. Centering delegates to the host, and directions open
 * through the activity from the location's latitude and longitude.
 */
package com.elralix.android.tracker.custom_field.view

import android.app.Activity
import app.tracker.PlaceDetailsHost
import app.tracker.openDirections
import com.elralix.android.tracker.task.entity.TaskLocation

class MapController(private val activity: Activity, private val mapWithMarker: PlaceDetailsHost) {

    fun centerOnMarker() = mapWithMarker.center()

    fun showDirections(location: TaskLocation) {
        activity.openDirections(location.lat, location.lng)
    }

}
