/*
 * Binds an address row and compares it for list updates. The label hides when empty, the distance
 * line shows only when a last device location exists, and the two buttons pass taps to
 * MapController. Equality adds address, location and last location to the field id and label that
 * FieldEntryComponent checks. ComponentDiffCallback therefore sees a new device fix as changed
 * contents and rebinds the row.
 */
package com.elralix.android.tracker.custom_field.view

import android.location.Location
import android.view.View
import android.widget.TextView
import com.elralix.android.tracker.task.entity.TaskLocation
import com.elralix.xgps.tracker.R

/**
 * The address row of a place or task: the address, the distance from the last device location,
 * and buttons that show the point on the map and open directions to it.
 */
class AddressFieldComponent(
    fieldId: String,
    label: String,
    val address: String,
    val location: TaskLocation,
    val lastLocation: Location?,
    private val mapController: MapController,
) : FieldEntryComponent(fieldId, label) {

    override val layoutId: Int
        get() = R.layout.custom_field_address

    override fun bindView(view: View) {
        val labelView = view.findViewById<TextView>(R.id.label)
        labelView.visibility = if (label.isNotEmpty()) View.VISIBLE else View.GONE
        labelView.text = label
        view.findViewById<TextView>(R.id.text).text = address
        val distance = view.findViewById<TextView>(R.id.distance)
        distance.visibility = if (lastLocation != null) View.VISIBLE else View.GONE
        distance.text = location.formatDistance(view.context, lastLocation)
        // setOnClickListener replaces any earlier listener, so rebinding a recycled view leaves
        // one handler per button.
        view.findViewById<View>(R.id.showOnMapButton).setOnClickListener { mapController.centerOnMarker() }
        view.findViewById<View>(R.id.directionsButton).setOnClickListener { mapController.showDirections(location) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as AddressFieldComponent

        if (address != other.address) return false
        if (location != other.location) return false
        return lastLocation == other.lastLocation
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + location.hashCode()
        // A null last location adds 0, matching equals, where two nulls compare equal.
        result = 31 * result + (lastLocation?.hashCode() ?: 0)
        return result
    }
}
