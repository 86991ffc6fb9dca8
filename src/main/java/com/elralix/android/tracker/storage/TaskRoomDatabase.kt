/*
 * Provides one shared Room database for Task rows, stored in "tasks.db" at schema version 5.
 * getDatabase builds it lazily with double-checked locking on the companion object and caches it
 * in instance, so later calls return the same object. The builder registers the 3→4 and 4→5
 * migrations, and any stored version with no registered path to 5 is wiped and recreated.
 * getInstance is only an alias for getDatabase.
 */
package com.elralix.android.tracker.storage

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.elralix.android.tracker.task.entity.Task
import com.elralix.android.tracker.task.entity.TaskDao

@Database(
        entities = [Task::class],
        exportSchema = true,
        version = 5,
)
abstract class TaskRoomDatabase : RoomDatabase() {
    abstract fun taskDao(): TaskDao

    companion object {
        /**
         * Volatile makes an instance written inside the lock visible to another thread's unlocked
         * read on the fast path.
         */
        @Volatile
        private var instance: TaskRoomDatabase? = null

        fun getDatabase(context: Context): TaskRoomDatabase {
            instance?.let {
                return it
            }

            // A second thread may have built the database while this one waited for the lock, so
            // the cache is checked again before building.
            return synchronized(this) {
                instance?.let {
                    return it
                }
                // The application context is passed so the cached database does not keep an
                // Activity alive.
                val builder = Room.databaseBuilder(
                        context.applicationContext,
                        TaskRoomDatabase::class.java,
                        "tasks.db",
                )

                // The builder changes itself here, so this call takes effect without chaining. A
                // file at a version with no migration path to 5, for example 2, loses its data
                // instead of failing to open.
                builder.fallbackToDestructiveMigration()
                builder
                    .addMigrations(MIGRATION_3_4, MIGRATION_4_5)
                    .build()
                    .also { instance = it }
            }
        }

        fun getInstance(context: Context): TaskRoomDatabase = getDatabase(context)

        private val MIGRATION_3_4 = Migration3To4()
        private val MIGRATION_4_5 = Migration4To5()
    }

    private class Migration3To4 : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Rebuilds the tasks table with the new column layout and copies the existing rows over.
            database.execSQL(
                    "CREATE TABLE tasks_new (syncDate INTEGER NOT NULL, localFieldsJson TEXT, filesJson TEXT, uploadsJson TEXT, id INTEGER NOT NULL, type INTEGER, parentId INTEGER, `order` INTEGER, `externalId` TEXT, `label` TEXT NOT NULL, `description` TEXT NOT NULL, `from` INTEGER NOT NULL, `to` INTEGER NOT NULL, `maxDelay` INTEGER, `arrivalDate` INTEGER, `minArrivalDuration` INTEGER NOT NULL, `minStayDuration` INTEGER NOT NULL, `stayDuration` INTEGER, `status` INTEGER NOT NULL, `statusChangeDate` INTEGER, `origin` TEXT, `creationDate` INTEGER NOT NULL, `formJson` TEXT, `radius` INTEGER, `address` TEXT, `lat` REAL, `lng` REAL, PRIMARY KEY(`id`))"
            )
            // The column lists on both sides are in the same order, so every old row is copied
            // value for value into the new table.
            database.execSQL(
                    "INSERT INTO tasks_new (syncDate, localFieldsJson, filesJson, uploadsJson, id, type, parentId, `order`, `externalId`, `label`, `description`, `from`, `to`, `maxDelay`, `arrivalDate`, `minArrivalDuration`, `minStayDuration`, `stayDuration`, `status`, `statusChangeDate`, `origin`, `creationDate`, `formJson`, `radius`, `address`, `lat`, `lng`) SELECT syncDate, localFieldsJson, filesJson, uploadsJson, id, type, parentId, `order`, `externalId`, `label`, `description`, `from`, `to`, `maxDelay`, `arrivalDate`, `minArrivalDuration`, `minStayDuration`, `stayDuration`, `status`, `statusChangeDate`, `origin`, `creationDate`, `formJson`, `radius`, `address`, `lat`, `lng` FROM tasks"
            )
            // The old table is dropped before the rename because the new table takes over the name
            // tasks.
            database.execSQL("DROP TABLE tasks")
            database.execSQL("ALTER TABLE tasks_new RENAME TO tasks")
            // Dropping the old table also dropped its indexes, so the index on type, from, to and
            // status is built again on the renamed table.
            database.execSQL("CREATE INDEX index_tasks_type_from_to_status ON tasks(type, `from`, `to`, status)")
        }
    }

    private class Migration4To5 : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Each added column is nullable with a NULL default, so existing rows need no copy and
            // read back NULL for the new fields.
            database.execSQL("ALTER TABLE tasks ADD COLUMN \"customFields\" TEXT DEFAULT NULL")
            database.execSQL("ALTER TABLE tasks ADD COLUMN \"tags\" TEXT DEFAULT NULL")
            database.execSQL("ALTER TABLE tasks ADD COLUMN \"trackerId\" INTEGER DEFAULT NULL")
        }
    }
}
