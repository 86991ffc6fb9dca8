package com.elralix.android.tracker.storage

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.tracker.EntityDao
import app.tracker.StatusDao
import com.elralix.android.tracker.entity.Employee
import com.elralix.android.tracker.place.entity.Place

/**
 * The places and employees received from the server (schema in EntityRoomDatabase_Impl).
 * [employeeDao] serves the employees table (EntityDao) and [placeDao] the places table (StatusDao).
 */
@Database(entities = [Place::class, Employee::class], version = 2, exportSchema = false)
abstract class EntityRoomDatabase : RoomDatabase() {
    abstract fun employeeDao(): EntityDao

    abstract fun placeDao(): StatusDao

    /**
     * Both tables are cleared in one transaction, so either both are emptied or neither is. This
     * throws if called on the main thread.
     */
    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        beginTransaction()
        try {
            db.execSQL("DELETE FROM `places`")
            db.execSQL("DELETE FROM `employees`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    companion object {
        /**
         * Volatile so that other threads see a fully built instance as soon as it is assigned.
         */
        @Volatile
        private var instance: EntityRoomDatabase? = null

        /**
         * One shared instance per process. The tables only cache server data, so a schema change
         * rebuilds them.
         */
        fun getInstance(context: Context): EntityRoomDatabase {
            // Fast path without the lock once the instance exists.
            instance?.let { return it }
            return synchronized(this) {
                // Checked again inside the lock so that two threads starting together never build
                // two databases. The application context is used so no activity is held by the
                // singleton.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    EntityRoomDatabase::class.java,
                    "entities.db",
                )
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { instance = it }
            }
        }
    }
}
