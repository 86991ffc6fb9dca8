/*
 * Groups an optional task, an untyped employee list, an entity with fields and an optional
 * location.
 */
package app.tracker

import android.location.Location
import com.elralix.android.tracker.entity.custom.EntityWithFields
import com.elralix.android.tracker.task.entity.Task

data class TaskRelatedData(
  val task: Task?,
  val employees: List<*>,
  val entity: EntityWithFields,
  val location: Location?
)
