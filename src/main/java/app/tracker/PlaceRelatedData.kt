/*
 * Data holder grouping a possibly absent place, employees that may include nulls, an entity and an
 * optional last location.
 */
package app.tracker

import android.location.Location
import com.elralix.android.tracker.entity.Employee
import com.elralix.android.tracker.entity.custom.EntityWithFields
import com.elralix.android.tracker.place.entity.Place

data class PlaceRelatedData(
    val place: Place?,
    val employees: List<Employee?>,
    val entity: EntityWithFields,
    val lastLocation: Location?
)
