package com.elralix.android.tracker.custom_field.view

import android.location.Location
import com.elralix.android.tracker.entity.Employee
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.android.tracker.upload.entity.FileInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * What the field components of one record need besides the record: the map actions, the known
 * employees, the last device location and the record's files.
 */
class ComponentEnvironment(
    val mapController: MapController,
    val employees: List<*>,
    val lastLocation: Location?,
    val files: List<FileInfo>,
) : KoinComponent {

    val preferenceStorage: PreferenceStorage by inject()

    /**
     * The employee list is untyped. Entries that are not Employee are skipped, the first match
     * wins, and no match gives null.
     */
    fun findEmployee(id: Long): Employee? =
        employees.firstOrNull { it is Employee && it.id == id } as Employee?

    /**
     * The record's files with the given ids, in the order of the ids; unknown ids are skipped.
     */
    fun findFiles(ids: List<Long>?): List<FileInfo> =
        ids.orEmpty().mapNotNull { id -> files.firstOrNull { it.id == id } }
}
