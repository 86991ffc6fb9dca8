package com.elralix.android.tracker.storage;

import app.tracker.CallbackDispatcher;
import app.tracker.DatabaseConfig;
import app.tracker.InvalidationTracker;
import app.tracker.Migration;
import app.tracker.OpenConfig;
import app.tracker.RoomOpenHelper;
import app.tracker.SQLiteCompat;
import app.tracker.SQLiteDb;
import app.tracker.TableInfo;

import com.elralix.android.tracker.task.entity.TaskDao;
import com.elralix.android.tracker.task.entity.TaskDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Database implementation holding the single `tasks` table. The DAO is created lazily, and the
 * schema is checked against the open helper on every open.
 */
public final class TaskRoomDatabase_Impl extends TaskRoomDatabase {
  /**
   * volatile so that the double-checked initialisation in taskDao() hands other threads a fully
   * constructed DAO.
   */
  private volatile TaskDao _taskDao;

  @Override
  protected DatabaseConfig createOpenHelper(OpenConfig config) {
    // 5 is the schema version. The first hash string after the callback is the same identity hash
    // that createAllTables writes into room_master_table, so the two must change together.
    final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.DelegateCallback(5) {
      @Override
      public void createAllTables(SQLiteDb db) {
        // `order`, `from` and `to` are SQL keywords, so every name is backquoted. Columns, types
        // and NOT NULL flags here must match onValidateSchema exactly, or validation fails on
        // open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`id` INTEGER NOT NULL, `trackerId` INTEGER, `type` INTEGER, `parentId` INTEGER, `order` INTEGER, `externalId` TEXT, `label` TEXT NOT NULL, `description` TEXT NOT NULL, `from` INTEGER NOT NULL, `to` INTEGER NOT NULL, `maxDelay` INTEGER, `arrivalDate` INTEGER, `minArrivalDuration` INTEGER NOT NULL, `minStayDuration` INTEGER NOT NULL, `stayDuration` INTEGER, `status` INTEGER NOT NULL, `statusChangeDate` INTEGER, `origin` TEXT, `creationDate` INTEGER NOT NULL, `tags` TEXT, `formJson` TEXT, `customFields` TEXT, `syncDate` INTEGER NOT NULL, `localFieldsJson` TEXT, `filesJson` TEXT, `uploadsJson` TEXT, `radius` INTEGER, `address` TEXT, `lat` REAL, `lng` REAL, PRIMARY KEY(`id`))");
        // The name and the column order (type, from, to, status) must equal the IndexInfo built in
        // onValidateSchema.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_type_from_to_status` ON `tasks` (`type`, `from`, `to`, `status`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash. INSERT OR REPLACE keeps that row single even when
        // tables are created again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'accc4cf27b7ee32b2efda13dd39457a6')");
      }

      @Override
      public void dropAllTables(SQLiteDb db) {
        // Only `tasks` is dropped. room_master_table stays, and its row is overwritten by
        // createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `tasks`");
        if (TaskRoomDatabase_Impl.this.mCallbacks != null && TaskRoomDatabase_Impl.this.mCallbacks.size() > 0) {
          CallbackDispatcher.dispatch(TaskRoomDatabase_Impl.this.mCallbacks.get(0));
          throw null;
        }
      }

      @Override
      public void onCreate(SQLiteDb db) {
        if (TaskRoomDatabase_Impl.this.mCallbacks != null && TaskRoomDatabase_Impl.this.mCallbacks.size() > 0) {
          CallbackDispatcher.dispatch(TaskRoomDatabase_Impl.this.mCallbacks.get(0));
          throw null;
        }
      }

      @Override
      public void onOpen(SQLiteDb db) {
        // The open connection is stored before invalidation tracking starts on it.
        TaskRoomDatabase_Impl.this.mDatabase = db;
        TaskRoomDatabase_Impl.this.initInvalidationTracker(db);
        if (TaskRoomDatabase_Impl.this.mCallbacks != null && TaskRoomDatabase_Impl.this.mCallbacks.size() > 0) {
          CallbackDispatcher.dispatch(TaskRoomDatabase_Impl.this.mCallbacks.get(0));
          throw null;
        }
      }

      @Override
      public void onPreMigrate(SQLiteDb db) {
      }

      @Override
      public void onPostMigrate(SQLiteDb db) {
        SQLiteCompat.afterMigrate(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SQLiteDb db) {
        // Capacity 30 equals the number of columns in the `tasks` table.
        final HashMap<String, TableInfo.ColumnInfo> columns = new HashMap<String, TableInfo.ColumnInfo>(30);
        // Third argument is true exactly for NOT NULL columns. Fourth is the primary-key position:
        // 1 for id, 0 for every other column.
        columns.put("id", new TableInfo.ColumnInfo("id", "INTEGER", true, 1, null, 1));
        columns.put("trackerId", new TableInfo.ColumnInfo("trackerId", "INTEGER", false, 0, null, 1));
        columns.put("type", new TableInfo.ColumnInfo("type", "INTEGER", false, 0, null, 1));
        columns.put("parentId", new TableInfo.ColumnInfo("parentId", "INTEGER", false, 0, null, 1));
        columns.put("order", new TableInfo.ColumnInfo("order", "INTEGER", false, 0, null, 1));
        columns.put("externalId", new TableInfo.ColumnInfo("externalId", "TEXT", false, 0, null, 1));
        columns.put("label", new TableInfo.ColumnInfo("label", "TEXT", true, 0, null, 1));
        columns.put("description", new TableInfo.ColumnInfo("description", "TEXT", true, 0, null, 1));
        columns.put("from", new TableInfo.ColumnInfo("from", "INTEGER", true, 0, null, 1));
        columns.put("to", new TableInfo.ColumnInfo("to", "INTEGER", true, 0, null, 1));
        columns.put("maxDelay", new TableInfo.ColumnInfo("maxDelay", "INTEGER", false, 0, null, 1));
        columns.put("arrivalDate", new TableInfo.ColumnInfo("arrivalDate", "INTEGER", false, 0, null, 1));
        columns.put("minArrivalDuration", new TableInfo.ColumnInfo("minArrivalDuration", "INTEGER", true, 0, null, 1));
        columns.put("minStayDuration", new TableInfo.ColumnInfo("minStayDuration", "INTEGER", true, 0, null, 1));
        columns.put("stayDuration", new TableInfo.ColumnInfo("stayDuration", "INTEGER", false, 0, null, 1));
        columns.put("status", new TableInfo.ColumnInfo("status", "INTEGER", true, 0, null, 1));
        columns.put("statusChangeDate", new TableInfo.ColumnInfo("statusChangeDate", "INTEGER", false, 0, null, 1));
        columns.put("origin", new TableInfo.ColumnInfo("origin", "TEXT", false, 0, null, 1));
        columns.put("creationDate", new TableInfo.ColumnInfo("creationDate", "INTEGER", true, 0, null, 1));
        columns.put("tags", new TableInfo.ColumnInfo("tags", "TEXT", false, 0, null, 1));
        columns.put("formJson", new TableInfo.ColumnInfo("formJson", "TEXT", false, 0, null, 1));
        columns.put("customFields", new TableInfo.ColumnInfo("customFields", "TEXT", false, 0, null, 1));
        columns.put("syncDate", new TableInfo.ColumnInfo("syncDate", "INTEGER", true, 0, null, 1));
        columns.put("localFieldsJson", new TableInfo.ColumnInfo("localFieldsJson", "TEXT", false, 0, null, 1));
        columns.put("filesJson", new TableInfo.ColumnInfo("filesJson", "TEXT", false, 0, null, 1));
        columns.put("uploadsJson", new TableInfo.ColumnInfo("uploadsJson", "TEXT", false, 0, null, 1));
        columns.put("radius", new TableInfo.ColumnInfo("radius", "INTEGER", false, 0, null, 1));
        columns.put("address", new TableInfo.ColumnInfo("address", "TEXT", false, 0, null, 1));
        columns.put("lat", new TableInfo.ColumnInfo("lat", "REAL", false, 0, null, 1));
        columns.put("lng", new TableInfo.ColumnInfo("lng", "REAL", false, 0, null, 1));
        final HashSet foreignKeys = new HashSet<>(0);
        final HashSet<TableInfo.IndexInfo> indices = new HashSet<TableInfo.IndexInfo>(1);
        // Not unique, and all four columns ascending, matching the CREATE INDEX statement.
        indices.add(new TableInfo.IndexInfo("index_tasks_type_from_to_status", false, Arrays.asList("type", "from", "to", "status"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo expected = new TableInfo("tasks", columns, foreignKeys, indices);
        // Reads the table's actual shape from disk. Any difference in columns, nullability or
        // indices fails validation, and the message lists both descriptions.
        final TableInfo found = TableInfo.read(db, "tasks");
        if (!expected.equals(found)) {
          return new RoomOpenHelper.ValidationResult(false, "tasks(com.elralix.android.tracker.task.entity.Task).\n"
                  + " Expected:\n" + expected + "\n"
                  + " Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "accc4cf27b7ee32b2efda13dd39457a6", "b43a2c3fec765de21340a6b83da87725");
    final DatabaseConfig.ConfigBuilder builder = DatabaseConfig.ConfigBuilder.builder(config.context)
        .name(config.name)
        .callback(openHelper)
        .build();
    return config.factory.create(builder);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Only `tasks` is observed. No shadow tables or views are mapped.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "tasks");
  }

  @Override
  public TaskDao taskDao() {
    // The fast path reads without locking. The re-check inside synchronized ensures only one
    // TaskDao_Impl is ever created.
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
    // No automatic migrations are declared.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  protected Map getRequiredTypeConverters() {
    final HashMap map = new HashMap<>();
    // Converters required by the DAO, keyed by the DAO class.
    map.put(TaskDao.class, TaskDao_Impl.getRequiredConverters());
    return map;
  }
}
