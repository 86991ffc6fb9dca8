/*
 * Handles the place list reply. It saves the custom entity and its field definitions through
 * EntityFieldsManager. It then attaches each place's files from customFieldFiles and stores the
 * places and employees in the entity Room database. Koin supplies the fields manager and the
 * Context.
 */
package com.elralix.android.tracker.api.call.place

import android.content.Context
import app.EntityFieldsManager
import app.tracker.Logger
import com.elralix.android.tracker.api.ApiResponse
import com.elralix.android.tracker.api.call.CallInfo
import com.elralix.android.tracker.entity.Employee
import com.elralix.android.tracker.entity.custom.CustomizableEntity
import com.elralix.android.tracker.entity.custom.EntityWithFields
import com.elralix.android.tracker.entity.custom.field.CustomField
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.place.entity.Place
import com.elralix.android.tracker.storage.EntityRoomDatabase
import com.elralix.android.tracker.upload.entity.FileInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class PlaceListResponse(val places: List<Place>, val entity: CustomizableEntity?, val fields: List<CustomField>, val employees: List<Employee>, val customFieldFiles: Map<Long, MutableList<FileInfo>>?) : ApiResponse<Any?>, KoinComponent {
    override fun execute(call: CallInfo, sender: BinaryDataSender, requestData: Any?) {
        val entityWithFields = EntityWithFields(entity, fields)

        Logger.log(">>>>>>>>>>>>>$entityWithFields")
        get<EntityFieldsManager>().saveFields(entityWithFields)

        Logger.log(">>>>>>>>>>>>>>$employees")
        val entityRoomDatabase = EntityRoomDatabase.getInstance(get<Context>())
        // A null customFieldFiles map is treated as empty.
        val ff = customFieldFiles ?: emptyMap()
        // When the map is empty the loop is skipped, so each place keeps the files it was
        // deserialized with.
        if (ff.isNotEmpty()) {
            for (place in places) {
                // A place whose id has no entry in a non-empty map gets files set to null, which
                // replaces its deserialized value.
                place.files = ff[place.id]
            }
        }
        Logger.log(">>>>>>>>>>>>>>$places")
        entityRoomDatabase.placeDao().insertPlaces(places)
        entityRoomDatabase.employeeDao().insertEmployees(employees)
    }
}
