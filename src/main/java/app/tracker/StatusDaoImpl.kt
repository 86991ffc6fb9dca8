/*
 * Reads and writes Place rows in the places table through Room's runtime helpers. insertPlaces
 * writes a list in one transaction through an insertion adapter whose bind flattens each place:
 * nullable columns get SQL NULL, tags and custom fields go through CustomFieldTypeConverter, files
 * through the UTC JSON mapper, and the embedded location fills four columns. loadAll builds the
 * reverse mapping inside a Room flow that reruns the query whenever the places table is
 * invalidated, so collectors receive a fresh list after each write.
 */
package app.tracker

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.elralix.android.tracker.place.entity.Place
import com.elralix.android.tracker.place.storage.CustomFieldTypeConverter
import com.elralix.android.tracker.task.entity.TaskLocation
import com.elralix.android.tracker.upload.entity.FileInfo
import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Room implementation of [StatusDao] over the `places` table (13 columns, see
 * EntityRoomDatabase_Impl). The embedded location fills `radius`, `address`, `lat` and `lng`.
 */
class StatusDaoImpl(private val database: RoomDatabase) : StatusDao {

    /**
     * insert(list) reuses one statement for the whole list, binding and executing each entity in
     * turn; the REPLACE clause makes a row with an existing id overwrite the old one.
     */
    private val insertAdapter = object : EntityInsertionAdapter<Place>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `places` (`id`,`label`,`description`,`externalId`,`tags`,`avatarFileName`,`iconId`,`fields`,`files`,`radius`,`address`,`lat`,`lng`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Parameter indexes follow the column list in createQuery, starting at 1: id is 1 and lng
        // is 13, so a new column must be added to both together.
        override fun bind(statement: SupportSQLiteStatement, entity: Place) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.label)
            statement.bindStringOrNull(3, entity.description)
            statement.bindStringOrNull(4, entity.externalId)
            statement.bindStringOrNull(5, entity.tags?.let { CustomFieldTypeConverter.writeIntList(it) })
            statement.bindStringOrNull(6, entity.avatarFileName)
            val iconId = entity.iconId
            // iconId and radius are nullable Ints; they are bound as NULL or widened to Long
            // because SupportSQLiteStatement has no int binder.
            if (iconId == null) statement.bindNull(7) else statement.bindLong(7, iconId.toLong())
            statement.bindStringOrNull(8, entity.fields?.let { CustomFieldTypeConverter.writeFieldMap(it) })
            statement.bindStringOrNull(9, entity.files?.let { JsonMappers.UTC_MAPPER.writeValueAsString(it) })
            val location = entity.location
            val radius = location.radius
            if (radius == null) statement.bindNull(10) else statement.bindLong(10, radius.toLong())
            statement.bindStringOrNull(11, location.address)
            statement.bindDouble(12, location.lat)
            statement.bindDouble(13, location.lng)
        }
    }

    override fun insertPlaces(places: List<Place>) {
        // Throws when called on the main thread unless the database allows main-thread queries, so
        // callers insert from a background thread.
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            insertAdapter.insert(places)
            // Without this mark, endTransaction in finally rolls back, so an exception on any
            // entity leaves none of the list written.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun loadAll(): Flow<List<Place>> {
        // Acquired once per flow and released only in finalize below, so one query object serves
        // every rerun of the callable.
        val roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM places", 0)
        // inTransaction is false and only places is observed: each invalidation of that table
        // reruns call and emits the new list, while writes to other tables do not.
        return CoroutinesRoom.createFlow(database, false, arrayOf("places"), object : Callable<List<Place>> {
            override fun call(): List<Place> {
                val cursor = query(database, roomQuery, false, null)
                try {
                    // Column positions are looked up by name, so the order of SELECT * does not
                    // matter; a missing column throws.
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val labelIndex = getColumnIndexOrThrow(cursor, "label")
                    val descriptionIndex = getColumnIndexOrThrow(cursor, "description")
                    val externalIdIndex = getColumnIndexOrThrow(cursor, "externalId")
                    val tagsIndex = getColumnIndexOrThrow(cursor, "tags")
                    val avatarFileNameIndex = getColumnIndexOrThrow(cursor, "avatarFileName")
                    val iconIdIndex = getColumnIndexOrThrow(cursor, "iconId")
                    val fieldsIndex = getColumnIndexOrThrow(cursor, "fields")
                    val filesIndex = getColumnIndexOrThrow(cursor, "files")
                    val radiusIndex = getColumnIndexOrThrow(cursor, "radius")
                    val addressIndex = getColumnIndexOrThrow(cursor, "address")
                    val latIndex = getColumnIndexOrThrow(cursor, "lat")
                    val lngIndex = getColumnIndexOrThrow(cursor, "lng")
                    val list = ArrayList<Place>(cursor.count)
                    while (cursor.moveToNext()) {
                        val location = TaskLocation()
                        location.radius = if (cursor.isNull(radiusIndex)) null else cursor.getInt(radiusIndex)
                        location.address = if (cursor.isNull(addressIndex)) null else cursor.getString(addressIndex)
                        location.lat = cursor.getDouble(latIndex)
                        location.lng = cursor.getDouble(lngIndex)
                        // Nullable text columns are checked with isNull before reading; tags and
                        // fields hand their raw text, or null, to the converter, and files are
                        // parsed as a list of FileInfo only when the column is not NULL.
                        list.add(
                            Place(
                                id = cursor.getLong(idIndex),
                                label = cursor.getString(labelIndex),
                                description = if (cursor.isNull(descriptionIndex)) null else cursor.getString(descriptionIndex),
                                externalId = if (cursor.isNull(externalIdIndex)) null else cursor.getString(externalIdIndex),
                                tags = CustomFieldTypeConverter.readIntList(if (cursor.isNull(tagsIndex)) null else cursor.getString(tagsIndex)),
                                avatarFileName = if (cursor.isNull(avatarFileNameIndex)) null else cursor.getString(avatarFileNameIndex),
                                iconId = if (cursor.isNull(iconIdIndex)) null else cursor.getInt(iconIdIndex),
                                location = location,
                                fields = CustomFieldTypeConverter.readFieldMap(if (cursor.isNull(fieldsIndex)) null else cursor.getString(fieldsIndex)),
                                files = if (cursor.isNull(filesIndex)) null
                                else JsonMappers.UTC_MAPPER.readValue(cursor.getString(filesIndex), fileListType),
                            )
                        )
                    }
                    return list
                } finally {
                    cursor.close()
                }
            }

            // Runs when the callable is garbage collected and returns the query object to Room's
            // shared pool.
            protected fun finalize() {
                roomQuery.release()
            }
        })
    }

    private fun SupportSQLiteStatement.bindStringOrNull(index: Int, value: String?) {
        if (value == null) bindNull(index) else bindString(index, value)
    }

    companion object {
        private val fileListType = object : TypeReference<List<FileInfo>>() {}

        /**
         * Returns an empty list, since this DAO names no type converter classes; its conversions
         * call CustomFieldTypeConverter and the JSON mapper directly.
         */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
