/*
 * Room database implementation backing a single `tasks` table at schema version 5.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates the table and
 * forwards lifecycle events to any registered callbacks. On open, the delegate stores the database
 * handle and starts invalidation tracking, so DAO queries can notify observers when `tasks`
 * changes. The DAO is built lazily, once per database instance, and clearAllTables empties the
 * table and then compacts the file.
 */
package com.elralix.android.tracker.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.elralix.android.tracker.task.entity.TaskDao;
import com.elralix.android.tracker.task.entity.TaskDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TaskRoomDatabase_Impl extends TaskRoomDatabase {
  /**
   * Set at most once by taskDao; volatile so the unsynchronized first read there sees a fully
   * built instance.
   */
  private volatile TaskDao _taskDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Room compares 5 with the stored schema version to decide whether to create the tables or run
    // migrations before this delegate's callbacks fire.
    final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Column types and NOT NULL flags here must match onValidateSchema entry for entry, or
        // validation fails when a database created by this statement is opened.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`id` INTEGER NOT NULL, `trackerId` INTEGER, `type` INTEGER, `parentId` INTEGER, `order` INTEGER, `externalId` TEXT, `label` TEXT NOT NULL, `description` TEXT NOT NULL, `from` INTEGER NOT NULL, `to` INTEGER NOT NULL, `maxDelay` INTEGER, `arrivalDate` INTEGER, `minArrivalDuration` INTEGER NOT NULL, `minStayDuration` INTEGER NOT NULL, `stayDuration` INTEGER, `status` INTEGER NOT NULL, `statusChangeDate` INTEGER, `origin` TEXT, `creationDate` INTEGER NOT NULL, `tags` TEXT, `formJson` TEXT, `customFields` TEXT, `syncDate` INTEGER NOT NULL, `localFieldsJson` TEXT, `filesJson` TEXT, `uploadsJson` TEXT, `radius` INTEGER, `address` TEXT, `lat` REAL, `lng` REAL, PRIMARY KEY(`id`))");
        // Column order type, from, to, status must match the Index declared in onValidateSchema.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_type_from_to_status` ON `tasks` (`type`, `from`, `to`, `status`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the same identity hash that is passed as the first hash to RoomOpenHelper below;
        // Room compares the stored value on later opens to detect a schema that changed without a
        // version bump.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'accc4cf27b7ee32b2efda13dd39457a6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Runs during destructive migration; callbacks are told afterwards so they can react to
        // the lost data.
        db.execSQL("DROP TABLE IF EXISTS `tasks`");
        if (TaskRoomDatabase_Impl.this.mCallbacks != null) {
          for (RoomDatabase.Callback _callback : TaskRoomDatabase_Impl.this.mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (TaskRoomDatabase_Impl.this.mCallbacks != null) {
          for (RoomDatabase.Callback _callback : TaskRoomDatabase_Impl.this.mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is assigned before invalidation tracking starts and before callbacks run, so
        // both see the open handle.
        TaskRoomDatabase_Impl.this.mDatabase = db;
        TaskRoomDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (TaskRoomDatabase_Impl.this.mCallbacks != null) {
          for (RoomDatabase.Callback _callback : TaskRoomDatabase_Impl.this.mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
        // Runs after every migration; no FTS tables are declared in this schema.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Column arguments are name, type, notNull, primary key position, default value and
        // creation source; only id has position 1, the rest are 0, matching PRIMARY KEY(`id`).
        final HashMap<String, TableInfo.Column> columns = new HashMap<String, TableInfo.Column>(30);
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        columns.put("trackerId", new TableInfo.Column("trackerId", "INTEGER", false, 0, null, 1));
        columns.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
        columns.put("parentId", new TableInfo.Column("parentId", "INTEGER", false, 0, null, 1));
        columns.put("order", new TableInfo.Column("order", "INTEGER", false, 0, null, 1));
        columns.put("externalId", new TableInfo.Column("externalId", "TEXT", false, 0, null, 1));
        columns.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
        columns.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        columns.put("from", new TableInfo.Column("from", "INTEGER", true, 0, null, 1));
        columns.put("to", new TableInfo.Column("to", "INTEGER", true, 0, null, 1));
        columns.put("maxDelay", new TableInfo.Column("maxDelay", "INTEGER", false, 0, null, 1));
        columns.put("arrivalDate", new TableInfo.Column("arrivalDate", "INTEGER", false, 0, null, 1));
        columns.put("minArrivalDuration", new TableInfo.Column("minArrivalDuration", "INTEGER", true, 0, null, 1));
        columns.put("minStayDuration", new TableInfo.Column("minStayDuration", "INTEGER", true, 0, null, 1));
        columns.put("stayDuration", new TableInfo.Column("stayDuration", "INTEGER", false, 0, null, 1));
        columns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        columns.put("statusChangeDate", new TableInfo.Column("statusChangeDate", "INTEGER", false, 0, null, 1));
        columns.put("origin", new TableInfo.Column("origin", "TEXT", false, 0, null, 1));
        columns.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1));
        columns.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        columns.put("formJson", new TableInfo.Column("formJson", "TEXT", false, 0, null, 1));
        columns.put("customFields", new TableInfo.Column("customFields", "TEXT", false, 0, null, 1));
        columns.put("syncDate", new TableInfo.Column("syncDate", "INTEGER", true, 0, null, 1));
        columns.put("localFieldsJson", new TableInfo.Column("localFieldsJson", "TEXT", false, 0, null, 1));
        columns.put("filesJson", new TableInfo.Column("filesJson", "TEXT", false, 0, null, 1));
        columns.put("uploadsJson", new TableInfo.Column("uploadsJson", "TEXT", false, 0, null, 1));
        columns.put("radius", new TableInfo.Column("radius", "INTEGER", false, 0, null, 1));
        columns.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
        columns.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, 1));
        columns.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> indices = new HashSet<TableInfo.Index>(1);
        // Non-unique, all columns ascending, matching the CREATE INDEX statement.
        indices.add(new TableInfo.Index("index_tasks_type_from_to_status", false, Arrays.asList("type", "from", "to", "status"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo expected = new TableInfo("tasks", columns, foreignKeys, indices);
        final TableInfo found = TableInfo.read(db, "tasks");
        // For example, a migrated database that lacks the `lat` column reads back a different
        // TableInfo, so the result is invalid and the message shows both schemas; Room then
        // refuses to open the database.
        if (!expected.equals(found)) {
          return new RoomOpenHelper.ValidationResult(false, "tasks(com.elralix.android.tracker.task.entity.Task).\n"
                  + " Expected:\n" + expected + "\n"
                  + " Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "accc4cf27b7ee32b2efda13dd39457a6", "b43a2c3fec765de21340a6b83da87725");
    // The RoomOpenHelper is the SQLite open callback, so the platform helper's create, upgrade and
    // open events drive the delegate above.
    final SupportSQLiteOpenHelper.Configuration builder = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(openHelper)
        .build();
    return config.sqliteOpenHelperFactory.create(builder);
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block, so Room rejects this call on the main thread unless
    // main-thread queries are allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tasks`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so the write-ahead log is merged into the
      // main file; VACUUM cannot run inside a transaction, hence the check for an outer
      // transaction still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so the tracker watches only `tasks`.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "tasks");
  }

  @Override
  public TaskDao taskDao() {
    // Double-checked locking: the fast path skips synchronization once the DAO exists, and the
    // second null check inside the lock stops two threads from each building one.
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    // No automatic migrations; upgrades rely on migrations supplied in the database configuration.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  protected Map getRequiredTypeConverters() {
    final HashMap map = new HashMap<>();
    // Lists the type converters TaskDao_Impl declares, so Room can confirm they were supplied when
    // the database is built.
    map.put(TaskDao.class, TaskDao_Impl.getRequiredConverters());
    return map;
  }
}
