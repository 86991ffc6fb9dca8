/*
 * Stores Task objects in the tasks table and reads them back, on top of Room. On the write side,
 * each Task is flattened into one row of thirty bound columns: nested values go through the
 * TaskCustomFieldTypeConverter or CustomFieldTypeConverter singletons, and the optional location
 * is spread over the radius, address, lat and lng columns. Read queries rebuild Task objects from
 * the same columns with the reverse conversions, then apply four more values through setters.
 * Every write, and every overridden TaskDao operation, runs inside a database transaction that
 * rolls back if a step throws. Queries either run once on the calling thread or return a Flow that
 * runs again each time Room reports the tasks table as changed.
 */
package com.elralix.android.tracker.task.entity;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elralix.android.tracker.place.storage.CustomFieldTypeConverter;
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials;
import com.elralix.android.tracker.task.entity.file.UploadsHolder;
import com.elralix.android.tracker.task.entity.form.Form;
import com.elralix.android.tracker.task.entity.form.LocalFieldValues;
import com.elralix.android.tracker.upload.entity.UploadState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import org.joda.time.DateTime;

/**
 * The unchecked suppression covers the raw List and Map locals used when reading the tags and
 * customFields columns; the converters return those raw types and they are passed straight into
 * the Task constructor without a cast.
 */
@SuppressWarnings("unchecked")
public final class TaskDao_Impl extends TaskDao {
  /**
   * Single database handle shared by every adapter, shared statement, query and transaction in
   * this class. Every beginTransaction and endTransaction pair below runs on this object. The
   * adapters are built against it in the constructor, so they and this DAO always point at the
   * same database.
   */
  private final RoomDatabase __db;

  /**
   * Turns a Task into one INSERT by binding its thirty column values in the order of the column
   * list. Both the single insert and the list insert go through this one adapter, so they write
   * the same columns in the same way.
   */
  private final EntityInsertionAdapter<Task> __insertionAdapterOfTask;

  /**
   * Deletes a task by matching only its id. The adapter binds nothing else, so the other fields of
   * the passed Task have no effect on which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<Task> __deletionAdapterOfTask;

  /**
   * Rewrites every column of the row whose id matches the passed Task. It binds the same thirty
   * values as the insert adapter, plus the id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<Task> __updateAdapterOfTask;

  /**
   * Compiled DELETE reused across calls through acquire and release. It removes every row of the
   * tasks table.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTasks;

  /**
   * Reusable DELETE that removes one row selected by the bound id. It is acquired, bound, run and
   * released inside deleteTaskById.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTaskById;

  /**
   * Reusable DELETE that removes every row whose syncDate is earlier than a bound cutoff, whatever
   * the task's type or parent.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldTasks;

  /**
   * Reusable DELETE that applies the syncDate cutoff only to one task and to the rows whose
   * parentId points at that task.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldTask;

  /**
   * Only builds the adapters and shared statements. Their SQL text is handed to Room when the
   * statements are first used, so constructing this DAO does not touch the database. The field
   * order is independent, but every write method expects these fields to be set before it runs.
   */
  public TaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order defines the bind indexes used below: index 1 is id, and index 30
        // is lng. With OR ABORT, a row whose primary key or another constraint conflicts makes
        // SQLite abort the statement and throw a constraint exception, instead of replacing or
        // skipping the existing row. Adding a column means extending both this list and the bind
        // method in step, or values land in the wrong columns.
        return "INSERT OR ABORT INTO `tasks` (`id`,`trackerId`,`type`,`parentId`,`order`,`externalId`,`label`,`description`,`from`,`to`,`maxDelay`,`arrivalDate`,`minArrivalDuration`,`minStayDuration`,`stayDuration`,`status`,`statusChangeDate`,`origin`,`creationDate`,`tags`,`formJson`,`customFields`,`syncDate`,`localFieldsJson`,`filesJson`,`uploadsJson`,`radius`,`address`,`lat`,`lng`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        // The id is a primitive and is bound as given for every insert, so the row always keeps
        // the id the Task already holds. The database never picks a new one here.
        stmt.bindLong(1, value.getId());
        // Nullable Integer columns follow one pattern throughout: a Java null becomes SQL NULL,
        // and any other value is bound as a long. Read-back turns NULL into null again through
        // isNull checks.
        if (value.getTrackerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTrackerId());
        }
        final int _tmp;
        // The task type is bound as the int the converter returns, with no null branch, so the
        // column is never written as NULL. The queries below filter on these stored codes, such as
        // 0 and 1 in getTasksList and 2 in the first and last checkpoint lookups.
        _tmp = TaskCustomFieldTypeConverter.INSTANCE.taskTypeToInt(value.getType());
        stmt.bindLong(3, _tmp);
        if (value.getParentId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getParentId());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOrder());
        }
        // The text columns externalId, label and description are bound as strings, or as NULL when
        // absent. The read side returns NULL as a Java null, so an absent value survives the round
        // trip as null, not as an empty string.
        if (value.getExternalId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExternalId());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLabel());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        final Long _tmp_1;
        // Dates are stored as the Long that dateTimeToLong produces. When the converter yields
        // null, the column is NULL. A NULL in from or to keeps the row out of
        // getTasksListWithPeriod, because comparisons against NULL never succeed.
        _tmp_1 = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(value.getFrom());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(value.getTo());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        // The maxDelay value is optional and is stored as NULL when absent. The read side restores
        // that NULL as a null Integer.
        if (value.getMaxDelay() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getMaxDelay());
        }
        final Long _tmp_3;
        _tmp_3 = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(value.getArrivalDate());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        // These two durations are primitive ints, so they are always bound and never NULL. The
        // read side reads them with getInt and no isNull check.
        stmt.bindLong(13, value.getMinArrivalDuration());
        stmt.bindLong(14, value.getMinStayDuration());
        if (value.getStayDuration() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getStayDuration());
        }
        final int _tmp_4;
        // The status is converted to an int and bound unconditionally, like the type.
        // intToTaskStatus reverses the mapping when the row is read back.
        _tmp_4 = TaskCustomFieldTypeConverter.INSTANCE.taskStatusToInt(value.getStatus());
        stmt.bindLong(16, _tmp_4);
        final Long _tmp_5;
        _tmp_5 = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(value.getStatusChangeDate());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getOrigin());
        }
        final Long _tmp_6;
        _tmp_6 = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(value.getCreationDate());
        if (_tmp_6 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_6);
        }
        final String _tmp_7;
        // Tags go through CustomFieldTypeConverter, not the task converter. The string it writes
        // must be readable by readIntList on the way back. If the converter returns null, the tags
        // column is NULL.
        _tmp_7 = CustomFieldTypeConverter.INSTANCE.writeIntList(value.getTags());
        if (_tmp_7 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_7);
        }
        final String _tmp_8;
        // The Form object is serialised to text and stored in the formJson column. The read side
        // passes that text, or null, to stringToForm.
        _tmp_8 = TaskCustomFieldTypeConverter.INSTANCE.formToString(value.getForm());
        if (_tmp_8 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_8);
        }
        final String _tmp_9;
        // getFields is stored in the column named customFields, not fields. Any raw SQL that
        // touches these values must use customFields.
        _tmp_9 = CustomFieldTypeConverter.INSTANCE.writeFieldMap(value.getFields());
        if (_tmp_9 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_9);
        }
        final Long _tmp_10;
        // syncDate is the column that the two old-task DELETE statements compare against, so its
        // stored Long decides whether a row is pruned. A NULL here means the row never matches
        // either cutoff.
        _tmp_10 = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(value.getSyncDate());
        if (_tmp_10 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_10);
        }
        final String _tmp_11;
        // Local field values live in the column named localFieldsJson. The reading code passes
        // that text to stringToLocalFields and applies the result with setLocalFields, not through
        // the constructor.
        _tmp_11 = TaskCustomFieldTypeConverter.INSTANCE.localFieldToString(value.getLocalFields());
        if (_tmp_11 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_11);
        }
        final String _tmp_12;
        // The files holder and the uploads holder are serialised separately into filesJson and
        // uploadsJson. getUploadsHolderCursor reads the uploadsJson column on its own.
        _tmp_12 = TaskCustomFieldTypeConverter.INSTANCE.filesHolderToString(value.getFiles());
        if (_tmp_12 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = TaskCustomFieldTypeConverter.INSTANCE.uploadsHolderToString(value.getUploads());
        if (_tmp_13 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_13);
        }
        // The optional location is flattened into four columns, 27 to 30, instead of a separate
        // table. radius is read as a field, while address, lat and lng are read through getters.
        final TaskLocation _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          if (_tmpLocation.radius == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindLong(27, _tmpLocation.radius);
          }
          if (_tmpLocation.getAddress() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpLocation.getAddress());
          }
          // When a location is present, lat and lng are bound as doubles with no null branch, so
          // both columns are always non-NULL for such a row. For example, a location with a null
          // radius and a null address still writes lat and lng, and on reading, those non-NULL
          // columns make the location come back non-null.
          stmt.bindDouble(29, _tmpLocation.getLat());
          stmt.bindDouble(30, _tmpLocation.getLng());
        } else {
          // A missing location writes NULL into all four columns. The readers treat a row where
          // all four are NULL as having no location, so null survives the round trip.
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
        }
      }
    };
    // Delete adapter. handle binds only the id into the WHERE clause. If no row has that id, the
    // DELETE changes nothing and raises no error.
    this.__deletionAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // Uses = on the primary key. Binding a Task whose id is not stored is therefore a silent
        // no-op.
        return "DELETE FROM `tasks` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter. Its bind method mirrors the insert binding for indexes 1 to 30, so a new
    // column must be added to both in the same position.
    this.__updateAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // SET id = ? assigns the id back to the row. Both that placeholder and the WHERE
        // placeholder take getId, so the key never changes through this statement. OR ABORT makes
        // a constraint conflict throw, instead of partly updating the row.
        return "UPDATE OR ABORT `tasks` SET `id` = ?,`trackerId` = ?,`type` = ?,`parentId` = ?,`order` = ?,`externalId` = ?,`label` = ?,`description` = ?,`from` = ?,`to` = ?,`maxDelay` = ?,`arrivalDate` = ?,`minArrivalDuration` = ?,`minStayDuration` = ?,`stayDuration` = ?,`status` = ?,`statusChangeDate` = ?,`origin` = ?,`creationDate` = ?,`tags` = ?,`formJson` = ?,`customFields` = ?,`syncDate` = ?,`localFieldsJson` = ?,`filesJson` = ?,`uploadsJson` = ?,`radius` = ?,`address` = ?,`lat` = ?,`lng` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        // Indexes 1 to 30 follow the SET list exactly, the same order as the insert binding.
        // Changing the order in only one of the two places would write values into the wrong
        // columns.
        stmt.bindLong(1, value.getId());
        if (value.getTrackerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTrackerId());
        }
        final int _tmp;
        _tmp = TaskCustomFieldTypeConverter.INSTANCE.taskTypeToInt(value.getType());
        stmt.bindLong(3, _tmp);
        if (value.getParentId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getParentId());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOrder());
        }
        if (value.getExternalId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExternalId());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLabel());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        final Long _tmp_1;
        _tmp_1 = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(value.getFrom());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(value.getTo());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        if (value.getMaxDelay() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getMaxDelay());
        }
        final Long _tmp_3;
        _tmp_3 = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(value.getArrivalDate());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        stmt.bindLong(13, value.getMinArrivalDuration());
        stmt.bindLong(14, value.getMinStayDuration());
        if (value.getStayDuration() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getStayDuration());
        }
        final int _tmp_4;
        _tmp_4 = TaskCustomFieldTypeConverter.INSTANCE.taskStatusToInt(value.getStatus());
        stmt.bindLong(16, _tmp_4);
        final Long _tmp_5;
        _tmp_5 = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(value.getStatusChangeDate());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getOrigin());
        }
        final Long _tmp_6;
        _tmp_6 = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(value.getCreationDate());
        if (_tmp_6 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = CustomFieldTypeConverter.INSTANCE.writeIntList(value.getTags());
        if (_tmp_7 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = TaskCustomFieldTypeConverter.INSTANCE.formToString(value.getForm());
        if (_tmp_8 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = CustomFieldTypeConverter.INSTANCE.writeFieldMap(value.getFields());
        if (_tmp_9 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_9);
        }
        final Long _tmp_10;
        _tmp_10 = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(value.getSyncDate());
        if (_tmp_10 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = TaskCustomFieldTypeConverter.INSTANCE.localFieldToString(value.getLocalFields());
        if (_tmp_11 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_11);
        }
        final String _tmp_12;
        _tmp_12 = TaskCustomFieldTypeConverter.INSTANCE.filesHolderToString(value.getFiles());
        if (_tmp_12 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = TaskCustomFieldTypeConverter.INSTANCE.uploadsHolderToString(value.getUploads());
        if (_tmp_13 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_13);
        }
        final TaskLocation _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          if (_tmpLocation.radius == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindLong(27, _tmpLocation.radius);
          }
          if (_tmpLocation.getAddress() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpLocation.getAddress());
          }
          stmt.bindDouble(29, _tmpLocation.getLat());
          stmt.bindDouble(30, _tmpLocation.getLng());
        } else {
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
        }
        // Index 31 is the WHERE id. Because it is the same value as index 1, an update can only
        // rewrite an existing row in place. A Task whose id has no row changes nothing and raises
        // no error.
        stmt.bindLong(31, value.getId());
      }
    };
    // Clears the whole table with no WHERE clause, including rows of every type and any parent or
    // child rows.
    this.__preparedStmtOfClearTasks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tasks";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTaskById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IS compares like = here, but would also match NULL. Since deleteTaskById binds a
        // primitive int, the argument is never NULL, and the statement removes at most the row
        // with that id. Child rows that point at it through parentId are left in place.
        final String _query = "DELETE FROM tasks WHERE id IS ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldTasks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows with a NULL syncDate never satisfy the comparison, so they are never pruned by this
        // statement. Binding NULL as the cutoff makes every comparison NULL, and nothing is
        // deleted.
        final String _query = "DELETE FROM tasks WHERE syncDate < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldTask = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The parentheses make the syncDate cutoff apply to both alternatives. Without them, AND
        // would bind tighter than OR, and every child of the task would be deleted regardless of
        // its syncDate.
        final String _query = "DELETE FROM tasks WHERE syncDate < ? AND (id = ? OR parentId = ?)";
        return _query;
      }
    };
  }

  /**
   * Inserts one task in its own transaction. A conflicting id makes the OR ABORT insert throw, so
   * the transaction is never marked successful and endTransaction rolls it back.
   */
  @Override
  public void insert(final Task task) {
    // Room throws IllegalStateException here when this blocking call is made from a coroutine
    // context inherited from a suspending Room transaction, instead of from that transaction's own
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTask.insert(task);
      // Marking success only after the insert returns is what turns a failed insert into a
      // rollback. endTransaction in the finally block commits only when this flag was set.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction, so it is all or nothing. For example, with three
   * tasks where the second one's id already exists, the OR ABORT insert throws on the second row,
   * the flag is never set, and the first row is rolled back too. An empty list commits a
   * transaction that wrote nothing.
   */
  @Override
  public void insert(final List<? extends Task> tasks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTask.insert(tasks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals the given task's id, in its own transaction. Rows that name
   * this task as their parentId stay in the table.
   */
  @Override
  public void deleteTask(final Task task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, but that count is dropped here, so callers
      // cannot tell whether the id existed.
      __deletionAdapterOfTask.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row matching the task's id, inside a transaction. If the id has no row, the update
   * touches nothing and no new row is inserted, so callers that need an upsert must insert
   * themselves.
   */
  @Override
  public void update(final Task task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint violation makes UPDATE OR ABORT throw. The flag below is then skipped, and
      // the finally block rolls back.
      __updateAdapterOfTask.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every task row in one transaction. Any open Flow from this class sees the tasks table
   * change and runs its query again.
   */
  @Override
  public void clearTasks() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction opens and handed back after it ends.
    // The finally block makes sure the release happens even when the DELETE throws, so the next
    // caller can reuse the compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTasks.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is not handed out while this
      // transaction is still being committed or rolled back.
      __preparedStmtOfClearTasks.release(_stmt);
    }
  }

  /**
   * Deletes the single row with this id inside a transaction, using the IS comparison compiled in
   * the constructor. An id with no row deletes nothing.
   */
  @Override
  public void deleteTaskById(final int taskId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTaskById.acquire();
    int _argIndex = 1;
    // Arguments are bound before beginTransaction. Binding touches only the statement object, not
    // the database, so no transaction needs to be open for it.
    _stmt.bindLong(_argIndex, taskId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTaskById.release(_stmt);
    }
  }

  /**
   * Deletes every task whose stored syncDate is earlier than the cutoff, whatever its type or
   * parent. Parents and children are judged separately, so a child can stay while its parent goes,
   * or the other way round.
   */
  @Override
  public void deleteOldTasks(final DateTime before) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldTasks.acquire();
    int _argIndex = 1;
    final Long _tmp;
    // The cutoff goes through the same dateTimeToLong used when rows are written, so both sides of
    // the comparison use one encoding.
    _tmp = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(before);
    // A null converted cutoff binds SQL NULL. syncDate < NULL is never true, so the call then
    // deletes nothing instead of failing.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldTasks.release(_stmt);
    }
  }

  /**
   * Prunes one task and its children by age. For example, with taskId 7 and cutoff T, the row with
   * id 7 and any rows with parentId 7 are deleted only if their own syncDate is earlier than T.
   * Task 7 can remain while some of its children are removed. Rows whose syncDate is NULL are
   * never deleted.
   */
  @Override
  public void deleteOldTask(final DateTime before, final int taskId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldTask.acquire();
    int _argIndex = 1;
    final Long _tmp;
    _tmp = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(before);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    // The same taskId fills two placeholders, once for id and once for parentId. The statement has
    // no named parameters, so each ? needs its own bind.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, taskId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, taskId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldTask.release(_stmt);
    }
  }

  /**
   * Runs the TaskDao implementation of addUpload inside one transaction. Whatever database calls
   * it makes commit together, or roll back together if it throws. Room transactions nest, so
   * transactions opened inside super join this one and commit only when it ends successfully.
   */
  @Override
  public void addUpload(final int id, final ExtendedUploadCredentials credentials) {
    __db.beginTransaction();
    try {
      // An exception from super skips the success flag and propagates to the caller after the
      // finally block rolls back.
      super.addUpload(id, credentials);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the TaskDao deleteUpload logic in a transaction, so its reads and writes for this task
   * id and key are applied as one unit. Unlike the plain write methods, it does not first call
   * assertNotSuspendingTransaction.
   */
  @Override
  public void deleteUpload(final int id, final String key, final LocalFieldValues localFields) {
    __db.beginTransaction();
    try {
      super.deleteUpload(id, key, localFields);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the TaskDao updateUploadState logic in one transaction. Any change it makes for the
   * given id, key and state is discarded if it throws partway through.
   */
  @Override
  public void updateUploadState(final int id, final String key, final UploadState state) {
    __db.beginTransaction();
    try {
      super.updateUploadState(id, key, state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the TaskDao updateUnsentFormFile logic in a transaction. The id, credentials and
   * nullable date pass through unchanged, and the work commits only if super returns normally.
   */
  @Override
  public void updateUnsentFormFile(final int id, final ExtendedUploadCredentials credentials,
      final Long date) {
    __db.beginTransaction();
    try {
      super.updateUnsentFormFile(id, credentials, date);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the TaskDao updateUploads logic in a transaction, so the given uploads holder is stored
   * for the task together with any other writes that super makes.
   */
  @Override
  public void updateUploads(final int id, final UploadsHolder uploads) {
    __db.beginTransaction();
    try {
      super.updateUploads(id, uploads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the TaskDao setForm logic in a transaction keyed by taskId. An exception inside super
   * leaves the stored row as it was.
   */
  @Override
  public void setForm(final int taskId, final Form form) {
    __db.beginTransaction();
    try {
      super.setForm(taskId, form);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the TaskDao updateLocalFieldValues logic in a transaction for the given task. Flows on
   * the tasks table are notified once the commit completes.
   */
  @Override
  public void updateLocalFieldValues(final int taskId, final LocalFieldValues localFieldValues) {
    __db.beginTransaction();
    try {
      super.updateLocalFieldValues(taskId, localFieldValues);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the TaskDao batch insert inside one transaction and passes its int result on. The result
   * is saved before the success flag is set, and it reaches the caller only after the finally
   * block has committed. If super throws, nothing is returned and every write it made is rolled
   * back.
   */
  @Override
  public int insertTasks(final List<? extends Task> tasks, final DateTime now,
      final Integer startOrder, final boolean clearOld) {
    __db.beginTransaction();
    try {
      int _result = super.insertTasks(tasks, now, startOrder, clearOld);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a Flow of every task row whose stored type code is 0 or 1. Rows coded 2, the ones the
   * checkpoint lookups select, are left out.
   */
  @Override
  public Flow<List<Task>> getTasksList() {
    final String _sql = "SELECT * FROM `tasks` WHERE `type` IN (0, 1)";
    // The statement is acquired once, when the Flow is built, not for each emission. It holds no
    // arguments and is reused by every run of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs this callable when the Flow is collected, and again each time the tasks table is
    // invalidated by a write. The flag false means the query is not wrapped in its own
    // transaction. Every write method in this class touches tasks, so each of them triggers a new
    // emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"tasks"}, new Callable<List<Task>>() {
      @Override
      public List<Task> call() throws Exception {
        // The two trailing arguments ask for no cursor copy and no cancellation signal. The cursor
        // reads directly from the database and is closed in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved once per run, not once per row. If a column named here
          // is missing from the result, getColumnIndexOrThrow throws, and the Flow fails instead
          // of reading the wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTrackerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
          final int _cursorIndexOfMaxDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxDelay");
          final int _cursorIndexOfArrivalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDate");
          final int _cursorIndexOfMinArrivalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minArrivalDuration");
          final int _cursorIndexOfMinStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minStayDuration");
          final int _cursorIndexOfStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stayDuration");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStatusChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statusChangeDate");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfFormJson = CursorUtil.getColumnIndexOrThrow(_cursor, "formJson");
          final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "customFields");
          final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
          final int _cursorIndexOfLocalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "localFieldsJson");
          final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "filesJson");
          final int _cursorIndexOfUploads = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadsJson");
          final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          // The list is presized to the cursor's row count. An empty table yields an empty list,
          // never null.
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Task _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpTrackerId;
            if (_cursor.isNull(_cursorIndexOfTrackerId)) {
              _tmpTrackerId = null;
            } else {
              _tmpTrackerId = _cursor.getInt(_cursorIndexOfTrackerId);
            }
            final TaskType _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfType);
            // The stored int is turned back into a TaskType by the inverse of taskTypeToInt. The
            // row's type code therefore has to be one that converter can map.
            _tmpType = TaskCustomFieldTypeConverter.INSTANCE.intToTaskType(_tmp);
            final Integer _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }
            final Integer _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            }
            final String _tmpExternalId;
            if (_cursor.isNull(_cursorIndexOfExternalId)) {
              _tmpExternalId = null;
            } else {
              _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final DateTime _tmpFrom;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfFrom);
            }
            // A NULL column reaches longToDateTime as null. What it returns for null is up to the
            // converter, and that value is handed straight to the Task constructor.
            _tmpFrom = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_1);
            final DateTime _tmpTo;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTo)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfTo);
            }
            _tmpTo = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_2);
            final Integer _tmpMaxDelay;
            if (_cursor.isNull(_cursorIndexOfMaxDelay)) {
              _tmpMaxDelay = null;
            } else {
              _tmpMaxDelay = _cursor.getInt(_cursorIndexOfMaxDelay);
            }
            final DateTime _tmpArrivalDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfArrivalDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfArrivalDate);
            }
            _tmpArrivalDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_3);
            final int _tmpMinArrivalDuration;
            // These two columns are read with plain getInt and no isNull check. The Cursor
            // contract leaves a NULL read this way implementation-defined, and Android's SQLite
            // cursor returns 0.
            _tmpMinArrivalDuration = _cursor.getInt(_cursorIndexOfMinArrivalDuration);
            final int _tmpMinStayDuration;
            _tmpMinStayDuration = _cursor.getInt(_cursorIndexOfMinStayDuration);
            final Integer _tmpStayDuration;
            if (_cursor.isNull(_cursorIndexOfStayDuration)) {
              _tmpStayDuration = null;
            } else {
              _tmpStayDuration = _cursor.getInt(_cursorIndexOfStayDuration);
            }
            final TaskStatus _tmpStatus;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = TaskCustomFieldTypeConverter.INSTANCE.intToTaskStatus(_tmp_4);
            final DateTime _tmpStatusChangeDate;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStatusChangeDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfStatusChangeDate);
            }
            _tmpStatusChangeDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_5);
            final String _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            }
            final DateTime _tmpCreationDate;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_6);
            final List _tmpTags;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfTags);
            }
            // Tags are decoded with readIntList, the counterpart of writeIntList used on insert. A
            // NULL column passes null to the decoder.
            _tmpTags = CustomFieldTypeConverter.INSTANCE.readIntList(_tmp_7);
            final Form _tmpForm;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfFormJson)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfFormJson);
            }
            _tmpForm = TaskCustomFieldTypeConverter.INSTANCE.stringToForm(_tmp_8);
            final Map _tmpFields;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfFields)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfFields);
            }
            _tmpFields = CustomFieldTypeConverter.INSTANCE.readFieldMap(_tmp_9);
            final TaskLocation _tmpLocation;
            // A location object is created unless all four location columns are NULL. For example,
            // radius 50 with NULL address, lat and lng still produces a TaskLocation, with address
            // null and lat and lng read from the NULL columns.
            if (! (_cursor.isNull(_cursorIndexOfRadius) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng))) {
              _tmpLocation = new TaskLocation();
              if (_cursor.isNull(_cursorIndexOfRadius)) {
                _tmpLocation.radius = null;
              } else {
                _tmpLocation.radius = _cursor.getInt(_cursorIndexOfRadius);
              }
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpLocation.setAddress(null);
              } else {
                _tmpLocation.setAddress(_cursor.getString(_cursorIndexOfAddress));
              }
              // getDouble on a NULL column returns 0.0 on Android's SQLite cursor. A row with only
              // a radius or only an address therefore comes back with coordinates 0.0 and 0.0.
              _tmpLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
              _tmpLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
            }  else  {
              _tmpLocation = null;
            }
            // The constructor takes twenty-three values, with location in ninth place, between
            // description and from. syncDate, localFields, files and uploads are not among them,
            // so they are applied with setters right after.
            _item = new Task(_tmpId,_tmpTrackerId,_tmpType,_tmpParentId,_tmpOrder,_tmpExternalId,_tmpLabel,_tmpDescription,_tmpLocation,_tmpFrom,_tmpTo,_tmpMaxDelay,_tmpArrivalDate,_tmpMinArrivalDuration,_tmpMinStayDuration,_tmpStayDuration,_tmpStatus,_tmpStatusChangeDate,_tmpOrigin,_tmpCreationDate,_tmpTags,_tmpForm,_tmpFields);
            final DateTime _tmpSyncDate;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSyncDate)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfSyncDate);
            }
            _tmpSyncDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_10);
            // syncDate is set after construction. Whatever default the constructor gives it is
            // replaced by the stored value, or by what longToDateTime returns for null.
            _item.setSyncDate(_tmpSyncDate);
            final LocalFieldValues _tmpLocalFields;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLocalFields)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfLocalFields);
            }
            _tmpLocalFields = TaskCustomFieldTypeConverter.INSTANCE.stringToLocalFields(_tmp_11);
            _item.setLocalFields(_tmpLocalFields);
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfFiles)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfFiles);
            }
            // The files holder is decoded and set in one step, without a named local variable,
            // unlike the uploads holder below.
            _item.setFiles(TaskCustomFieldTypeConverter.INSTANCE.stringToFilesHolder(_tmp_12));
            final UploadsHolder _tmpUploads;
            final String _tmp_13;
            if (_cursor.isNull(_cursorIndexOfUploads)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getString(_cursorIndexOfUploads);
            }
            _tmpUploads = TaskCustomFieldTypeConverter.INSTANCE.stringToUploadsHolder(_tmp_13);
            _item.setUploads(_tmpUploads);
            _result.add(_item);
          }
          // Each run returns a fresh list. Changing it does not affect the database or later
          // emissions.
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays acquired, because the Flow reruns
          // this callable with the same bound statement after every invalidation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared statement to Room's pool when this callable is garbage collected.
        // That pairs with the single acquire made when the Flow was built.
        _statement.release();
      }
    });
  }

  /**
   * Returns a Flow that emits the task with this id, or null while no such row exists. The id is
   * bound once, at creation. Deleting the row makes the next emission null, and inserting it again
   * makes the task reappear.
   */
  @Override
  public Flow<Task> getTaskFlow(final int id) {
    // LIMIT 1 stops the query after the first match. id is the primary key, so at most one row can
    // match in any case.
    final String _sql = "SELECT * FROM tasks WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"tasks"}, new Callable<Task>() {
      @Override
      public Task call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTrackerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
          final int _cursorIndexOfMaxDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxDelay");
          final int _cursorIndexOfArrivalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDate");
          final int _cursorIndexOfMinArrivalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minArrivalDuration");
          final int _cursorIndexOfMinStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minStayDuration");
          final int _cursorIndexOfStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stayDuration");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStatusChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statusChangeDate");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfFormJson = CursorUtil.getColumnIndexOrThrow(_cursor, "formJson");
          final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "customFields");
          final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
          final int _cursorIndexOfLocalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "localFieldsJson");
          final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "filesJson");
          final int _cursorIndexOfUploads = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadsJson");
          final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final Task _result;
          // moveToFirst returns false on an empty result, and the else branch then yields null.
          // The Flow therefore emits null instead of throwing for an unknown id.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpTrackerId;
            // trackerId, parentId and order are nullable Integers. isNull must be checked before
            // getInt, because getInt alone would turn NULL into 0 and lose the distinction.
            if (_cursor.isNull(_cursorIndexOfTrackerId)) {
              _tmpTrackerId = null;
            } else {
              _tmpTrackerId = _cursor.getInt(_cursorIndexOfTrackerId);
            }
            final TaskType _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfType);
            _tmpType = TaskCustomFieldTypeConverter.INSTANCE.intToTaskType(_tmp);
            final Integer _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }
            final Integer _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            }
            final String _tmpExternalId;
            if (_cursor.isNull(_cursorIndexOfExternalId)) {
              _tmpExternalId = null;
            } else {
              _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final DateTime _tmpFrom;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfFrom);
            }
            _tmpFrom = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_1);
            final DateTime _tmpTo;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTo)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfTo);
            }
            _tmpTo = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_2);
            final Integer _tmpMaxDelay;
            if (_cursor.isNull(_cursorIndexOfMaxDelay)) {
              _tmpMaxDelay = null;
            } else {
              _tmpMaxDelay = _cursor.getInt(_cursorIndexOfMaxDelay);
            }
            final DateTime _tmpArrivalDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfArrivalDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfArrivalDate);
            }
            _tmpArrivalDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_3);
            final int _tmpMinArrivalDuration;
            _tmpMinArrivalDuration = _cursor.getInt(_cursorIndexOfMinArrivalDuration);
            final int _tmpMinStayDuration;
            _tmpMinStayDuration = _cursor.getInt(_cursorIndexOfMinStayDuration);
            final Integer _tmpStayDuration;
            if (_cursor.isNull(_cursorIndexOfStayDuration)) {
              _tmpStayDuration = null;
            } else {
              _tmpStayDuration = _cursor.getInt(_cursorIndexOfStayDuration);
            }
            final TaskStatus _tmpStatus;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = TaskCustomFieldTypeConverter.INSTANCE.intToTaskStatus(_tmp_4);
            final DateTime _tmpStatusChangeDate;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStatusChangeDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfStatusChangeDate);
            }
            _tmpStatusChangeDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_5);
            final String _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            }
            final DateTime _tmpCreationDate;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_6);
            final List _tmpTags;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfTags);
            }
            _tmpTags = CustomFieldTypeConverter.INSTANCE.readIntList(_tmp_7);
            final Form _tmpForm;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfFormJson)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfFormJson);
            }
            _tmpForm = TaskCustomFieldTypeConverter.INSTANCE.stringToForm(_tmp_8);
            final Map _tmpFields;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfFields)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfFields);
            }
            _tmpFields = CustomFieldTypeConverter.INSTANCE.readFieldMap(_tmp_9);
            final TaskLocation _tmpLocation;
            // This test treats a location as absent only when all four columns are NULL, which is
            // exactly what the write side stores for a null location.
            if (! (_cursor.isNull(_cursorIndexOfRadius) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng))) {
              _tmpLocation = new TaskLocation();
              if (_cursor.isNull(_cursorIndexOfRadius)) {
                _tmpLocation.radius = null;
              } else {
                _tmpLocation.radius = _cursor.getInt(_cursorIndexOfRadius);
              }
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpLocation.setAddress(null);
              } else {
                _tmpLocation.setAddress(_cursor.getString(_cursorIndexOfAddress));
              }
              _tmpLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
              _tmpLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
            }  else  {
              _tmpLocation = null;
            }
            _result = new Task(_tmpId,_tmpTrackerId,_tmpType,_tmpParentId,_tmpOrder,_tmpExternalId,_tmpLabel,_tmpDescription,_tmpLocation,_tmpFrom,_tmpTo,_tmpMaxDelay,_tmpArrivalDate,_tmpMinArrivalDuration,_tmpMinStayDuration,_tmpStayDuration,_tmpStatus,_tmpStatusChangeDate,_tmpOrigin,_tmpCreationDate,_tmpTags,_tmpForm,_tmpFields);
            final DateTime _tmpSyncDate;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSyncDate)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfSyncDate);
            }
            _tmpSyncDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_10);
            _result.setSyncDate(_tmpSyncDate);
            final LocalFieldValues _tmpLocalFields;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLocalFields)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfLocalFields);
            }
            _tmpLocalFields = TaskCustomFieldTypeConverter.INSTANCE.stringToLocalFields(_tmp_11);
            _result.setLocalFields(_tmpLocalFields);
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfFiles)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfFiles);
            }
            _result.setFiles(TaskCustomFieldTypeConverter.INSTANCE.stringToFilesHolder(_tmp_12));
            final UploadsHolder _tmpUploads;
            final String _tmp_13;
            if (_cursor.isNull(_cursorIndexOfUploads)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getString(_cursorIndexOfUploads);
            }
            _tmpUploads = TaskCustomFieldTypeConverter.INSTANCE.stringToUploadsHolder(_tmp_13);
            _result.setUploads(_tmpUploads);
          } else {
            // The else branch is the empty-result case: no row has the bound id, so the Flow emits
            // null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up one task by id and blocks the calling thread, so it must not run on a thread where
   * database I/O is not allowed. The result is null when no row has this id.
   */
  @Override
  public Task getTask(final int id) {
    final String _sql = "SELECT * FROM tasks WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The transaction check runs after binding but before the query touches the database, so a
    // disallowed call fails before any I/O.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTrackerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackerId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfMaxDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxDelay");
      final int _cursorIndexOfArrivalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDate");
      final int _cursorIndexOfMinArrivalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minArrivalDuration");
      final int _cursorIndexOfMinStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minStayDuration");
      final int _cursorIndexOfStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stayDuration");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statusChangeDate");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfFormJson = CursorUtil.getColumnIndexOrThrow(_cursor, "formJson");
      final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "customFields");
      final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
      final int _cursorIndexOfLocalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "localFieldsJson");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "filesJson");
      final int _cursorIndexOfUploads = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadsJson");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final Task _result;
      // Only the first row is read. With LIMIT 1 and a key lookup there is no second row.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpTrackerId;
        if (_cursor.isNull(_cursorIndexOfTrackerId)) {
          _tmpTrackerId = null;
        } else {
          _tmpTrackerId = _cursor.getInt(_cursorIndexOfTrackerId);
        }
        final TaskType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = TaskCustomFieldTypeConverter.INSTANCE.intToTaskType(_tmp);
        final Integer _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        }
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        final String _tmpExternalId;
        if (_cursor.isNull(_cursorIndexOfExternalId)) {
          _tmpExternalId = null;
        } else {
          _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        }
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final DateTime _tmpFrom;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfFrom);
        }
        _tmpFrom = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_1);
        final DateTime _tmpTo;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTo);
        }
        _tmpTo = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_2);
        final Integer _tmpMaxDelay;
        if (_cursor.isNull(_cursorIndexOfMaxDelay)) {
          _tmpMaxDelay = null;
        } else {
          _tmpMaxDelay = _cursor.getInt(_cursorIndexOfMaxDelay);
        }
        final DateTime _tmpArrivalDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfArrivalDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfArrivalDate);
        }
        _tmpArrivalDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_3);
        final int _tmpMinArrivalDuration;
        _tmpMinArrivalDuration = _cursor.getInt(_cursorIndexOfMinArrivalDuration);
        final int _tmpMinStayDuration;
        _tmpMinStayDuration = _cursor.getInt(_cursorIndexOfMinStayDuration);
        final Integer _tmpStayDuration;
        if (_cursor.isNull(_cursorIndexOfStayDuration)) {
          _tmpStayDuration = null;
        } else {
          _tmpStayDuration = _cursor.getInt(_cursorIndexOfStayDuration);
        }
        final TaskStatus _tmpStatus;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = TaskCustomFieldTypeConverter.INSTANCE.intToTaskStatus(_tmp_4);
        final DateTime _tmpStatusChangeDate;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStatusChangeDate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfStatusChangeDate);
        }
        _tmpStatusChangeDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_5);
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final DateTime _tmpCreationDate;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_6);
        final List _tmpTags;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfTags);
        }
        _tmpTags = CustomFieldTypeConverter.INSTANCE.readIntList(_tmp_7);
        final Form _tmpForm;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfFormJson)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfFormJson);
        }
        // The form text is decoded with stringToForm, the inverse of the formToString call used on
        // insert and update.
        _tmpForm = TaskCustomFieldTypeConverter.INSTANCE.stringToForm(_tmp_8);
        final Map _tmpFields;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfFields)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfFields);
        }
        _tmpFields = CustomFieldTypeConverter.INSTANCE.readFieldMap(_tmp_9);
        final TaskLocation _tmpLocation;
        if (! (_cursor.isNull(_cursorIndexOfRadius) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng))) {
          _tmpLocation = new TaskLocation();
          if (_cursor.isNull(_cursorIndexOfRadius)) {
            _tmpLocation.radius = null;
          } else {
            _tmpLocation.radius = _cursor.getInt(_cursorIndexOfRadius);
          }
          if (_cursor.isNull(_cursorIndexOfAddress)) {
            _tmpLocation.setAddress(null);
          } else {
            _tmpLocation.setAddress(_cursor.getString(_cursorIndexOfAddress));
          }
          _tmpLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
          _tmpLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
        }  else  {
          _tmpLocation = null;
        }
        // Only the first twenty-three column values go into the constructor. The remaining four
        // serialized values are applied afterwards with setters.
        _result = new Task(_tmpId,_tmpTrackerId,_tmpType,_tmpParentId,_tmpOrder,_tmpExternalId,_tmpLabel,_tmpDescription,_tmpLocation,_tmpFrom,_tmpTo,_tmpMaxDelay,_tmpArrivalDate,_tmpMinArrivalDuration,_tmpMinStayDuration,_tmpStayDuration,_tmpStatus,_tmpStatusChangeDate,_tmpOrigin,_tmpCreationDate,_tmpTags,_tmpForm,_tmpFields);
        final DateTime _tmpSyncDate;
        final Long _tmp_10;
        if (_cursor.isNull(_cursorIndexOfSyncDate)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getLong(_cursorIndexOfSyncDate);
        }
        _tmpSyncDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_10);
        _result.setSyncDate(_tmpSyncDate);
        final LocalFieldValues _tmpLocalFields;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfLocalFields)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfLocalFields);
        }
        _tmpLocalFields = TaskCustomFieldTypeConverter.INSTANCE.stringToLocalFields(_tmp_11);
        _result.setLocalFields(_tmpLocalFields);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfFiles);
        }
        _result.setFiles(TaskCustomFieldTypeConverter.INSTANCE.stringToFilesHolder(_tmp_12));
        final UploadsHolder _tmpUploads;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfUploads)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfUploads);
        }
        _tmpUploads = TaskCustomFieldTypeConverter.INSTANCE.stringToUploadsHolder(_tmp_13);
        _result.setUploads(_tmpUploads);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Unlike the Flow variants, this one-shot query closes the cursor and releases its statement
      // in the same finally block, since nothing reuses it later.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a Flow of one route row plus every row whose parentId is routeId, keeping only type
   * codes 1 and 2. Both placeholders take the same routeId, bound once when the Flow is built.
   */
  @Override
  public Flow<List<Task>> getRouteWithCheckpointsFlow(final int routeId) {
    // Rows are sorted by type code first, then by order, which is quoted because it is an SQL
    // keyword. For example, with the route row coded 1 and its children coded 2 with orders 3, 1
    // and 2, the result is the route, then the children with orders 1, 2 and 3. NULL orders sort
    // before numbers within a type.
    final String _sql = "SELECT * FROM `tasks` WHERE (id = ? or parentId = ?) AND `type` IN (1, 2) ORDER BY type, \"order\"";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, routeId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"tasks"}, new Callable<List<Task>>() {
      @Override
      public List<Task> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTrackerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
          final int _cursorIndexOfMaxDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxDelay");
          final int _cursorIndexOfArrivalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDate");
          final int _cursorIndexOfMinArrivalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minArrivalDuration");
          final int _cursorIndexOfMinStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minStayDuration");
          final int _cursorIndexOfStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stayDuration");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStatusChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statusChangeDate");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfFormJson = CursorUtil.getColumnIndexOrThrow(_cursor, "formJson");
          final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "customFields");
          final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
          final int _cursorIndexOfLocalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "localFieldsJson");
          final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "filesJson");
          final int _cursorIndexOfUploads = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadsJson");
          final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          // An unknown routeId, or a route with no matching rows, produces an empty list, not
          // null.
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Task _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpTrackerId;
            if (_cursor.isNull(_cursorIndexOfTrackerId)) {
              _tmpTrackerId = null;
            } else {
              _tmpTrackerId = _cursor.getInt(_cursorIndexOfTrackerId);
            }
            final TaskType _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfType);
            _tmpType = TaskCustomFieldTypeConverter.INSTANCE.intToTaskType(_tmp);
            final Integer _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }
            final Integer _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            }
            final String _tmpExternalId;
            if (_cursor.isNull(_cursorIndexOfExternalId)) {
              _tmpExternalId = null;
            } else {
              _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final DateTime _tmpFrom;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfFrom);
            }
            _tmpFrom = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_1);
            final DateTime _tmpTo;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTo)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfTo);
            }
            _tmpTo = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_2);
            final Integer _tmpMaxDelay;
            if (_cursor.isNull(_cursorIndexOfMaxDelay)) {
              _tmpMaxDelay = null;
            } else {
              _tmpMaxDelay = _cursor.getInt(_cursorIndexOfMaxDelay);
            }
            final DateTime _tmpArrivalDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfArrivalDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfArrivalDate);
            }
            _tmpArrivalDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_3);
            final int _tmpMinArrivalDuration;
            _tmpMinArrivalDuration = _cursor.getInt(_cursorIndexOfMinArrivalDuration);
            final int _tmpMinStayDuration;
            _tmpMinStayDuration = _cursor.getInt(_cursorIndexOfMinStayDuration);
            final Integer _tmpStayDuration;
            if (_cursor.isNull(_cursorIndexOfStayDuration)) {
              _tmpStayDuration = null;
            } else {
              _tmpStayDuration = _cursor.getInt(_cursorIndexOfStayDuration);
            }
            final TaskStatus _tmpStatus;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = TaskCustomFieldTypeConverter.INSTANCE.intToTaskStatus(_tmp_4);
            final DateTime _tmpStatusChangeDate;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStatusChangeDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfStatusChangeDate);
            }
            _tmpStatusChangeDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_5);
            final String _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            }
            final DateTime _tmpCreationDate;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_6);
            final List _tmpTags;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfTags);
            }
            _tmpTags = CustomFieldTypeConverter.INSTANCE.readIntList(_tmp_7);
            final Form _tmpForm;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfFormJson)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfFormJson);
            }
            _tmpForm = TaskCustomFieldTypeConverter.INSTANCE.stringToForm(_tmp_8);
            final Map _tmpFields;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfFields)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfFields);
            }
            // The customFields text goes to readFieldMap, the reader paired with writeFieldMap,
            // and comes back as a raw Map.
            _tmpFields = CustomFieldTypeConverter.INSTANCE.readFieldMap(_tmp_9);
            final TaskLocation _tmpLocation;
            if (! (_cursor.isNull(_cursorIndexOfRadius) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng))) {
              _tmpLocation = new TaskLocation();
              if (_cursor.isNull(_cursorIndexOfRadius)) {
                _tmpLocation.radius = null;
              } else {
                _tmpLocation.radius = _cursor.getInt(_cursorIndexOfRadius);
              }
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpLocation.setAddress(null);
              } else {
                _tmpLocation.setAddress(_cursor.getString(_cursorIndexOfAddress));
              }
              _tmpLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
              _tmpLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
            }  else  {
              _tmpLocation = null;
            }
            _item = new Task(_tmpId,_tmpTrackerId,_tmpType,_tmpParentId,_tmpOrder,_tmpExternalId,_tmpLabel,_tmpDescription,_tmpLocation,_tmpFrom,_tmpTo,_tmpMaxDelay,_tmpArrivalDate,_tmpMinArrivalDuration,_tmpMinStayDuration,_tmpStayDuration,_tmpStatus,_tmpStatusChangeDate,_tmpOrigin,_tmpCreationDate,_tmpTags,_tmpForm,_tmpFields);
            final DateTime _tmpSyncDate;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSyncDate)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfSyncDate);
            }
            _tmpSyncDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_10);
            _item.setSyncDate(_tmpSyncDate);
            final LocalFieldValues _tmpLocalFields;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLocalFields)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfLocalFields);
            }
            _tmpLocalFields = TaskCustomFieldTypeConverter.INSTANCE.stringToLocalFields(_tmp_11);
            _item.setLocalFields(_tmpLocalFields);
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfFiles)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfFiles);
            }
            // The files holder is rebuilt from filesJson and applied by setter. A NULL column
            // passes null to stringToFilesHolder.
            _item.setFiles(TaskCustomFieldTypeConverter.INSTANCE.stringToFilesHolder(_tmp_12));
            final UploadsHolder _tmpUploads;
            final String _tmp_13;
            if (_cursor.isNull(_cursorIndexOfUploads)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getString(_cursorIndexOfUploads);
            }
            _tmpUploads = TaskCustomFieldTypeConverter.INSTANCE.stringToUploadsHolder(_tmp_13);
            _item.setUploads(_tmpUploads);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads every row of the table, of any type, on the calling thread in one pass. The whole result
   * is materialised as a list before it returns.
   */
  @Override
  public List<Task> getAllTasksQuery() {
    final String _sql = "SELECT * FROM tasks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This blocking read has the same guard as the writes, so it cannot be run from a coroutine
    // context inherited from a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTrackerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackerId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfMaxDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxDelay");
      final int _cursorIndexOfArrivalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDate");
      final int _cursorIndexOfMinArrivalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minArrivalDuration");
      final int _cursorIndexOfMinStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minStayDuration");
      final int _cursorIndexOfStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stayDuration");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statusChangeDate");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfFormJson = CursorUtil.getColumnIndexOrThrow(_cursor, "formJson");
      final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "customFields");
      final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
      final int _cursorIndexOfLocalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "localFieldsJson");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "filesJson");
      final int _cursorIndexOfUploads = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadsJson");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      // The list holds one Task per stored row, in whatever order SQLite returns them, because the
      // query has no ORDER BY.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpTrackerId;
        if (_cursor.isNull(_cursorIndexOfTrackerId)) {
          _tmpTrackerId = null;
        } else {
          _tmpTrackerId = _cursor.getInt(_cursorIndexOfTrackerId);
        }
        final TaskType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = TaskCustomFieldTypeConverter.INSTANCE.intToTaskType(_tmp);
        final Integer _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        }
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        final String _tmpExternalId;
        if (_cursor.isNull(_cursorIndexOfExternalId)) {
          _tmpExternalId = null;
        } else {
          _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        }
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final DateTime _tmpFrom;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfFrom);
        }
        _tmpFrom = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_1);
        final DateTime _tmpTo;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTo);
        }
        _tmpTo = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_2);
        final Integer _tmpMaxDelay;
        if (_cursor.isNull(_cursorIndexOfMaxDelay)) {
          _tmpMaxDelay = null;
        } else {
          _tmpMaxDelay = _cursor.getInt(_cursorIndexOfMaxDelay);
        }
        final DateTime _tmpArrivalDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfArrivalDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfArrivalDate);
        }
        _tmpArrivalDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_3);
        final int _tmpMinArrivalDuration;
        _tmpMinArrivalDuration = _cursor.getInt(_cursorIndexOfMinArrivalDuration);
        final int _tmpMinStayDuration;
        _tmpMinStayDuration = _cursor.getInt(_cursorIndexOfMinStayDuration);
        final Integer _tmpStayDuration;
        if (_cursor.isNull(_cursorIndexOfStayDuration)) {
          _tmpStayDuration = null;
        } else {
          _tmpStayDuration = _cursor.getInt(_cursorIndexOfStayDuration);
        }
        final TaskStatus _tmpStatus;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = TaskCustomFieldTypeConverter.INSTANCE.intToTaskStatus(_tmp_4);
        final DateTime _tmpStatusChangeDate;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStatusChangeDate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfStatusChangeDate);
        }
        _tmpStatusChangeDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_5);
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final DateTime _tmpCreationDate;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_6);
        final List _tmpTags;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfTags);
        }
        _tmpTags = CustomFieldTypeConverter.INSTANCE.readIntList(_tmp_7);
        final Form _tmpForm;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfFormJson)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfFormJson);
        }
        _tmpForm = TaskCustomFieldTypeConverter.INSTANCE.stringToForm(_tmp_8);
        final Map _tmpFields;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfFields)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfFields);
        }
        _tmpFields = CustomFieldTypeConverter.INSTANCE.readFieldMap(_tmp_9);
        final TaskLocation _tmpLocation;
        if (! (_cursor.isNull(_cursorIndexOfRadius) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng))) {
          _tmpLocation = new TaskLocation();
          if (_cursor.isNull(_cursorIndexOfRadius)) {
            _tmpLocation.radius = null;
          } else {
            _tmpLocation.radius = _cursor.getInt(_cursorIndexOfRadius);
          }
          if (_cursor.isNull(_cursorIndexOfAddress)) {
            _tmpLocation.setAddress(null);
          } else {
            _tmpLocation.setAddress(_cursor.getString(_cursorIndexOfAddress));
          }
          _tmpLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
          _tmpLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
        }  else  {
          _tmpLocation = null;
        }
        _item = new Task(_tmpId,_tmpTrackerId,_tmpType,_tmpParentId,_tmpOrder,_tmpExternalId,_tmpLabel,_tmpDescription,_tmpLocation,_tmpFrom,_tmpTo,_tmpMaxDelay,_tmpArrivalDate,_tmpMinArrivalDuration,_tmpMinStayDuration,_tmpStayDuration,_tmpStatus,_tmpStatusChangeDate,_tmpOrigin,_tmpCreationDate,_tmpTags,_tmpForm,_tmpFields);
        final DateTime _tmpSyncDate;
        final Long _tmp_10;
        if (_cursor.isNull(_cursorIndexOfSyncDate)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getLong(_cursorIndexOfSyncDate);
        }
        _tmpSyncDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_10);
        _item.setSyncDate(_tmpSyncDate);
        final LocalFieldValues _tmpLocalFields;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfLocalFields)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfLocalFields);
        }
        _tmpLocalFields = TaskCustomFieldTypeConverter.INSTANCE.stringToLocalFields(_tmp_11);
        _item.setLocalFields(_tmpLocalFields);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfFiles);
        }
        _item.setFiles(TaskCustomFieldTypeConverter.INSTANCE.stringToFilesHolder(_tmp_12));
        final UploadsHolder _tmpUploads;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfUploads)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfUploads);
        }
        _tmpUploads = TaskCustomFieldTypeConverter.INSTANCE.stringToUploadsHolder(_tmp_13);
        _item.setUploads(_tmpUploads);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released once the cursor is closed, so nothing from this call outlives
      // it.
      _statement.release();
    }
  }

  /**
   * Flow form of getAllTasksQuery. It emits the full table of every type on collection and again
   * after each change to tasks. The order is unspecified, because there is no ORDER BY.
   */
  @Override
  public Flow<List<Task>> getAllTasks() {
    final String _sql = "SELECT * FROM tasks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list names only tasks, so writes to other tables never rerun this query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"tasks"}, new Callable<List<Task>>() {
      @Override
      public List<Task> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTrackerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
          final int _cursorIndexOfMaxDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxDelay");
          final int _cursorIndexOfArrivalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDate");
          final int _cursorIndexOfMinArrivalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minArrivalDuration");
          final int _cursorIndexOfMinStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minStayDuration");
          final int _cursorIndexOfStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stayDuration");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStatusChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statusChangeDate");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfFormJson = CursorUtil.getColumnIndexOrThrow(_cursor, "formJson");
          final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "customFields");
          final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
          final int _cursorIndexOfLocalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "localFieldsJson");
          final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "filesJson");
          final int _cursorIndexOfUploads = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadsJson");
          final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Task _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpTrackerId;
            if (_cursor.isNull(_cursorIndexOfTrackerId)) {
              _tmpTrackerId = null;
            } else {
              _tmpTrackerId = _cursor.getInt(_cursorIndexOfTrackerId);
            }
            final TaskType _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfType);
            _tmpType = TaskCustomFieldTypeConverter.INSTANCE.intToTaskType(_tmp);
            final Integer _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }
            final Integer _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            }
            final String _tmpExternalId;
            if (_cursor.isNull(_cursorIndexOfExternalId)) {
              _tmpExternalId = null;
            } else {
              _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final DateTime _tmpFrom;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfFrom);
            }
            _tmpFrom = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_1);
            final DateTime _tmpTo;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTo)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfTo);
            }
            _tmpTo = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_2);
            final Integer _tmpMaxDelay;
            if (_cursor.isNull(_cursorIndexOfMaxDelay)) {
              _tmpMaxDelay = null;
            } else {
              _tmpMaxDelay = _cursor.getInt(_cursorIndexOfMaxDelay);
            }
            final DateTime _tmpArrivalDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfArrivalDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfArrivalDate);
            }
            _tmpArrivalDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_3);
            final int _tmpMinArrivalDuration;
            _tmpMinArrivalDuration = _cursor.getInt(_cursorIndexOfMinArrivalDuration);
            final int _tmpMinStayDuration;
            _tmpMinStayDuration = _cursor.getInt(_cursorIndexOfMinStayDuration);
            final Integer _tmpStayDuration;
            if (_cursor.isNull(_cursorIndexOfStayDuration)) {
              _tmpStayDuration = null;
            } else {
              _tmpStayDuration = _cursor.getInt(_cursorIndexOfStayDuration);
            }
            final TaskStatus _tmpStatus;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = TaskCustomFieldTypeConverter.INSTANCE.intToTaskStatus(_tmp_4);
            final DateTime _tmpStatusChangeDate;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStatusChangeDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfStatusChangeDate);
            }
            _tmpStatusChangeDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_5);
            final String _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            }
            final DateTime _tmpCreationDate;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_6);
            final List _tmpTags;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfTags);
            }
            _tmpTags = CustomFieldTypeConverter.INSTANCE.readIntList(_tmp_7);
            final Form _tmpForm;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfFormJson)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfFormJson);
            }
            _tmpForm = TaskCustomFieldTypeConverter.INSTANCE.stringToForm(_tmp_8);
            final Map _tmpFields;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfFields)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfFields);
            }
            _tmpFields = CustomFieldTypeConverter.INSTANCE.readFieldMap(_tmp_9);
            final TaskLocation _tmpLocation;
            if (! (_cursor.isNull(_cursorIndexOfRadius) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng))) {
              _tmpLocation = new TaskLocation();
              if (_cursor.isNull(_cursorIndexOfRadius)) {
                _tmpLocation.radius = null;
              } else {
                _tmpLocation.radius = _cursor.getInt(_cursorIndexOfRadius);
              }
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpLocation.setAddress(null);
              } else {
                _tmpLocation.setAddress(_cursor.getString(_cursorIndexOfAddress));
              }
              _tmpLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
              _tmpLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
            }  else  {
              _tmpLocation = null;
            }
            _item = new Task(_tmpId,_tmpTrackerId,_tmpType,_tmpParentId,_tmpOrder,_tmpExternalId,_tmpLabel,_tmpDescription,_tmpLocation,_tmpFrom,_tmpTo,_tmpMaxDelay,_tmpArrivalDate,_tmpMinArrivalDuration,_tmpMinStayDuration,_tmpStayDuration,_tmpStatus,_tmpStatusChangeDate,_tmpOrigin,_tmpCreationDate,_tmpTags,_tmpForm,_tmpFields);
            final DateTime _tmpSyncDate;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSyncDate)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfSyncDate);
            }
            _tmpSyncDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_10);
            _item.setSyncDate(_tmpSyncDate);
            final LocalFieldValues _tmpLocalFields;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLocalFields)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfLocalFields);
            }
            _tmpLocalFields = TaskCustomFieldTypeConverter.INSTANCE.stringToLocalFields(_tmp_11);
            _item.setLocalFields(_tmpLocalFields);
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfFiles)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfFiles);
            }
            _item.setFiles(TaskCustomFieldTypeConverter.INSTANCE.stringToFilesHolder(_tmp_12));
            final UploadsHolder _tmpUploads;
            final String _tmp_13;
            if (_cursor.isNull(_cursorIndexOfUploads)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getString(_cursorIndexOfUploads);
            }
            _tmpUploads = TaskCustomFieldTypeConverter.INSTANCE.stringToUploadsHolder(_tmp_13);
            _item.setUploads(_tmpUploads);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a Flow of tasks with type code 0 or 1 whose from to to span overlaps the given window.
   * Both bounds are converted and bound once, when the Flow is built, so later emissions keep
   * using the same window.
   */
  @Override
  public Flow<List<Task>> getTasksListWithPeriod(final DateTime from, final DateTime to) {
    // This is an overlap test on the stored longs. For example, with a window of 10 to 20, a task
    // from 5 to 12 passes, because 12 >= 10 and 5 <= 20. A task from 21 to 30 fails, because 21 >
    // 20. A task that touches the window only at an edge, such as 20 to 25, still passes. Rows
    // with NULL from or to never match.
    final String _sql = "SELECT * FROM `tasks` WHERE `to` >= ? AND `from` <= ? AND `type` IN (0, 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(from);
    // If a bound converts to null, it is bound as SQL NULL. Every comparison against it then
    // fails, and the Flow emits empty lists.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = TaskCustomFieldTypeConverter.INSTANCE.dateTimeToLong(to);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"tasks"}, new Callable<List<Task>>() {
      @Override
      public List<Task> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTrackerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
          final int _cursorIndexOfMaxDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxDelay");
          final int _cursorIndexOfArrivalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDate");
          final int _cursorIndexOfMinArrivalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minArrivalDuration");
          final int _cursorIndexOfMinStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minStayDuration");
          final int _cursorIndexOfStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stayDuration");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStatusChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statusChangeDate");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfFormJson = CursorUtil.getColumnIndexOrThrow(_cursor, "formJson");
          final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "customFields");
          final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
          final int _cursorIndexOfLocalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "localFieldsJson");
          final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "filesJson");
          final int _cursorIndexOfUploads = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadsJson");
          final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Task _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpTrackerId;
            if (_cursor.isNull(_cursorIndexOfTrackerId)) {
              _tmpTrackerId = null;
            } else {
              _tmpTrackerId = _cursor.getInt(_cursorIndexOfTrackerId);
            }
            final TaskType _tmpType;
            // The temporaries are numbered from _tmp_2 in this callable because _tmp and _tmp_1
            // were already taken by the bound window values above. Otherwise the read code is the
            // same as in the other list queries.
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfType);
            _tmpType = TaskCustomFieldTypeConverter.INSTANCE.intToTaskType(_tmp_2);
            final Integer _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }
            final Integer _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            }
            final String _tmpExternalId;
            if (_cursor.isNull(_cursorIndexOfExternalId)) {
              _tmpExternalId = null;
            } else {
              _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final DateTime _tmpFrom;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfFrom);
            }
            _tmpFrom = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_3);
            final DateTime _tmpTo;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTo)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTo);
            }
            _tmpTo = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_4);
            final Integer _tmpMaxDelay;
            if (_cursor.isNull(_cursorIndexOfMaxDelay)) {
              _tmpMaxDelay = null;
            } else {
              _tmpMaxDelay = _cursor.getInt(_cursorIndexOfMaxDelay);
            }
            final DateTime _tmpArrivalDate;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfArrivalDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfArrivalDate);
            }
            _tmpArrivalDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_5);
            final int _tmpMinArrivalDuration;
            _tmpMinArrivalDuration = _cursor.getInt(_cursorIndexOfMinArrivalDuration);
            final int _tmpMinStayDuration;
            _tmpMinStayDuration = _cursor.getInt(_cursorIndexOfMinStayDuration);
            final Integer _tmpStayDuration;
            if (_cursor.isNull(_cursorIndexOfStayDuration)) {
              _tmpStayDuration = null;
            } else {
              _tmpStayDuration = _cursor.getInt(_cursorIndexOfStayDuration);
            }
            final TaskStatus _tmpStatus;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = TaskCustomFieldTypeConverter.INSTANCE.intToTaskStatus(_tmp_6);
            final DateTime _tmpStatusChangeDate;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfStatusChangeDate)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfStatusChangeDate);
            }
            _tmpStatusChangeDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_7);
            final String _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            }
            final DateTime _tmpCreationDate;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_8);
            final List _tmpTags;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfTags);
            }
            _tmpTags = CustomFieldTypeConverter.INSTANCE.readIntList(_tmp_9);
            final Form _tmpForm;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfFormJson)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfFormJson);
            }
            _tmpForm = TaskCustomFieldTypeConverter.INSTANCE.stringToForm(_tmp_10);
            final Map _tmpFields;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfFields)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfFields);
            }
            _tmpFields = CustomFieldTypeConverter.INSTANCE.readFieldMap(_tmp_11);
            final TaskLocation _tmpLocation;
            // Location rebuild is the same rule as elsewhere: absent only when radius, address,
            // lat and lng are all NULL.
            if (! (_cursor.isNull(_cursorIndexOfRadius) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng))) {
              _tmpLocation = new TaskLocation();
              if (_cursor.isNull(_cursorIndexOfRadius)) {
                _tmpLocation.radius = null;
              } else {
                _tmpLocation.radius = _cursor.getInt(_cursorIndexOfRadius);
              }
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpLocation.setAddress(null);
              } else {
                _tmpLocation.setAddress(_cursor.getString(_cursorIndexOfAddress));
              }
              _tmpLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
              _tmpLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
            }  else  {
              _tmpLocation = null;
            }
            _item = new Task(_tmpId,_tmpTrackerId,_tmpType,_tmpParentId,_tmpOrder,_tmpExternalId,_tmpLabel,_tmpDescription,_tmpLocation,_tmpFrom,_tmpTo,_tmpMaxDelay,_tmpArrivalDate,_tmpMinArrivalDuration,_tmpMinStayDuration,_tmpStayDuration,_tmpStatus,_tmpStatusChangeDate,_tmpOrigin,_tmpCreationDate,_tmpTags,_tmpForm,_tmpFields);
            final DateTime _tmpSyncDate;
            final Long _tmp_12;
            if (_cursor.isNull(_cursorIndexOfSyncDate)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getLong(_cursorIndexOfSyncDate);
            }
            _tmpSyncDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_12);
            _item.setSyncDate(_tmpSyncDate);
            final LocalFieldValues _tmpLocalFields;
            final String _tmp_13;
            if (_cursor.isNull(_cursorIndexOfLocalFields)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getString(_cursorIndexOfLocalFields);
            }
            _tmpLocalFields = TaskCustomFieldTypeConverter.INSTANCE.stringToLocalFields(_tmp_13);
            _item.setLocalFields(_tmpLocalFields);
            final String _tmp_14;
            if (_cursor.isNull(_cursorIndexOfFiles)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfFiles);
            }
            _item.setFiles(TaskCustomFieldTypeConverter.INSTANCE.stringToFilesHolder(_tmp_14));
            final UploadsHolder _tmpUploads;
            final String _tmp_15;
            if (_cursor.isNull(_cursorIndexOfUploads)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getString(_cursorIndexOfUploads);
            }
            _tmpUploads = TaskCustomFieldTypeConverter.INSTANCE.stringToUploadsHolder(_tmp_15);
            _item.setUploads(_tmpUploads);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the child of parentId with type code 2 and the smallest order, or null if it has none.
   * SQLite sorts NULL before any number in ascending order, so a child with a NULL order is
   * returned ahead of one with order 1.
   */
  @Override
  public Task getFirstCheckpoint(final int parentId) {
    final String _sql = "SELECT * FROM tasks WHERE parentId = ? AND type = 2 ORDER BY `order` ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    // This is a blocking read, guarded the same way as getTask, and it releases its statement in
    // the finally block at the end.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTrackerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackerId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfMaxDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxDelay");
      final int _cursorIndexOfArrivalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDate");
      final int _cursorIndexOfMinArrivalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minArrivalDuration");
      final int _cursorIndexOfMinStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minStayDuration");
      final int _cursorIndexOfStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stayDuration");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statusChangeDate");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfFormJson = CursorUtil.getColumnIndexOrThrow(_cursor, "formJson");
      final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "customFields");
      final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
      final int _cursorIndexOfLocalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "localFieldsJson");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "filesJson");
      final int _cursorIndexOfUploads = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadsJson");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final Task _result;
      // A parent with no type-2 children leaves the cursor empty, so moveToFirst fails and the
      // method returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpTrackerId;
        if (_cursor.isNull(_cursorIndexOfTrackerId)) {
          _tmpTrackerId = null;
        } else {
          _tmpTrackerId = _cursor.getInt(_cursorIndexOfTrackerId);
        }
        final TaskType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = TaskCustomFieldTypeConverter.INSTANCE.intToTaskType(_tmp);
        final Integer _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        }
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        final String _tmpExternalId;
        if (_cursor.isNull(_cursorIndexOfExternalId)) {
          _tmpExternalId = null;
        } else {
          _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        }
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final DateTime _tmpFrom;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfFrom);
        }
        _tmpFrom = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_1);
        final DateTime _tmpTo;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTo);
        }
        _tmpTo = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_2);
        final Integer _tmpMaxDelay;
        if (_cursor.isNull(_cursorIndexOfMaxDelay)) {
          _tmpMaxDelay = null;
        } else {
          _tmpMaxDelay = _cursor.getInt(_cursorIndexOfMaxDelay);
        }
        final DateTime _tmpArrivalDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfArrivalDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfArrivalDate);
        }
        _tmpArrivalDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_3);
        final int _tmpMinArrivalDuration;
        _tmpMinArrivalDuration = _cursor.getInt(_cursorIndexOfMinArrivalDuration);
        final int _tmpMinStayDuration;
        _tmpMinStayDuration = _cursor.getInt(_cursorIndexOfMinStayDuration);
        final Integer _tmpStayDuration;
        if (_cursor.isNull(_cursorIndexOfStayDuration)) {
          _tmpStayDuration = null;
        } else {
          _tmpStayDuration = _cursor.getInt(_cursorIndexOfStayDuration);
        }
        final TaskStatus _tmpStatus;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = TaskCustomFieldTypeConverter.INSTANCE.intToTaskStatus(_tmp_4);
        final DateTime _tmpStatusChangeDate;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStatusChangeDate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfStatusChangeDate);
        }
        _tmpStatusChangeDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_5);
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final DateTime _tmpCreationDate;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_6);
        final List _tmpTags;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfTags);
        }
        _tmpTags = CustomFieldTypeConverter.INSTANCE.readIntList(_tmp_7);
        final Form _tmpForm;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfFormJson)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfFormJson);
        }
        _tmpForm = TaskCustomFieldTypeConverter.INSTANCE.stringToForm(_tmp_8);
        final Map _tmpFields;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfFields)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfFields);
        }
        _tmpFields = CustomFieldTypeConverter.INSTANCE.readFieldMap(_tmp_9);
        final TaskLocation _tmpLocation;
        if (! (_cursor.isNull(_cursorIndexOfRadius) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng))) {
          _tmpLocation = new TaskLocation();
          if (_cursor.isNull(_cursorIndexOfRadius)) {
            _tmpLocation.radius = null;
          } else {
            _tmpLocation.radius = _cursor.getInt(_cursorIndexOfRadius);
          }
          if (_cursor.isNull(_cursorIndexOfAddress)) {
            _tmpLocation.setAddress(null);
          } else {
            _tmpLocation.setAddress(_cursor.getString(_cursorIndexOfAddress));
          }
          _tmpLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
          _tmpLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
        }  else  {
          _tmpLocation = null;
        }
        // The row is turned into a Task in the same way as the other readers, so the first and
        // last checkpoint lookups yield objects that match those from the list queries.
        _result = new Task(_tmpId,_tmpTrackerId,_tmpType,_tmpParentId,_tmpOrder,_tmpExternalId,_tmpLabel,_tmpDescription,_tmpLocation,_tmpFrom,_tmpTo,_tmpMaxDelay,_tmpArrivalDate,_tmpMinArrivalDuration,_tmpMinStayDuration,_tmpStayDuration,_tmpStatus,_tmpStatusChangeDate,_tmpOrigin,_tmpCreationDate,_tmpTags,_tmpForm,_tmpFields);
        final DateTime _tmpSyncDate;
        final Long _tmp_10;
        if (_cursor.isNull(_cursorIndexOfSyncDate)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getLong(_cursorIndexOfSyncDate);
        }
        _tmpSyncDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_10);
        _result.setSyncDate(_tmpSyncDate);
        final LocalFieldValues _tmpLocalFields;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfLocalFields)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfLocalFields);
        }
        _tmpLocalFields = TaskCustomFieldTypeConverter.INSTANCE.stringToLocalFields(_tmp_11);
        _result.setLocalFields(_tmpLocalFields);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfFiles);
        }
        _result.setFiles(TaskCustomFieldTypeConverter.INSTANCE.stringToFilesHolder(_tmp_12));
        final UploadsHolder _tmpUploads;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfUploads)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfUploads);
        }
        _tmpUploads = TaskCustomFieldTypeConverter.INSTANCE.stringToUploadsHolder(_tmp_13);
        _result.setUploads(_tmpUploads);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the type-2 child of parentId with the largest order, or null. In descending order
   * SQLite places NULL orders last, so a NULL-order child is chosen only when every child's order
   * is NULL.
   */
  @Override
  public Task getLastCheckpoint(final int parentId) {
    // This differs from getFirstCheckpoint only in the DESC direction. A parent with one child
    // therefore returns the same row from both methods.
    final String _sql = "SELECT * FROM tasks WHERE parentId = ? AND type = 2 ORDER BY `order` DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTrackerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackerId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfMaxDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "maxDelay");
      final int _cursorIndexOfArrivalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDate");
      final int _cursorIndexOfMinArrivalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minArrivalDuration");
      final int _cursorIndexOfMinStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "minStayDuration");
      final int _cursorIndexOfStayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stayDuration");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statusChangeDate");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfFormJson = CursorUtil.getColumnIndexOrThrow(_cursor, "formJson");
      final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "customFields");
      final int _cursorIndexOfSyncDate = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDate");
      final int _cursorIndexOfLocalFields = CursorUtil.getColumnIndexOrThrow(_cursor, "localFieldsJson");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "filesJson");
      final int _cursorIndexOfUploads = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadsJson");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final Task _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpTrackerId;
        if (_cursor.isNull(_cursorIndexOfTrackerId)) {
          _tmpTrackerId = null;
        } else {
          _tmpTrackerId = _cursor.getInt(_cursorIndexOfTrackerId);
        }
        final TaskType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = TaskCustomFieldTypeConverter.INSTANCE.intToTaskType(_tmp);
        final Integer _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        }
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        final String _tmpExternalId;
        if (_cursor.isNull(_cursorIndexOfExternalId)) {
          _tmpExternalId = null;
        } else {
          _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        }
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final DateTime _tmpFrom;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfFrom);
        }
        _tmpFrom = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_1);
        final DateTime _tmpTo;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTo);
        }
        _tmpTo = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_2);
        final Integer _tmpMaxDelay;
        if (_cursor.isNull(_cursorIndexOfMaxDelay)) {
          _tmpMaxDelay = null;
        } else {
          _tmpMaxDelay = _cursor.getInt(_cursorIndexOfMaxDelay);
        }
        final DateTime _tmpArrivalDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfArrivalDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfArrivalDate);
        }
        _tmpArrivalDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_3);
        final int _tmpMinArrivalDuration;
        _tmpMinArrivalDuration = _cursor.getInt(_cursorIndexOfMinArrivalDuration);
        final int _tmpMinStayDuration;
        _tmpMinStayDuration = _cursor.getInt(_cursorIndexOfMinStayDuration);
        final Integer _tmpStayDuration;
        if (_cursor.isNull(_cursorIndexOfStayDuration)) {
          _tmpStayDuration = null;
        } else {
          _tmpStayDuration = _cursor.getInt(_cursorIndexOfStayDuration);
        }
        final TaskStatus _tmpStatus;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = TaskCustomFieldTypeConverter.INSTANCE.intToTaskStatus(_tmp_4);
        final DateTime _tmpStatusChangeDate;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStatusChangeDate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfStatusChangeDate);
        }
        _tmpStatusChangeDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_5);
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final DateTime _tmpCreationDate;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_6);
        final List _tmpTags;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfTags);
        }
        _tmpTags = CustomFieldTypeConverter.INSTANCE.readIntList(_tmp_7);
        final Form _tmpForm;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfFormJson)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfFormJson);
        }
        _tmpForm = TaskCustomFieldTypeConverter.INSTANCE.stringToForm(_tmp_8);
        final Map _tmpFields;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfFields)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfFields);
        }
        _tmpFields = CustomFieldTypeConverter.INSTANCE.readFieldMap(_tmp_9);
        final TaskLocation _tmpLocation;
        if (! (_cursor.isNull(_cursorIndexOfRadius) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng))) {
          _tmpLocation = new TaskLocation();
          if (_cursor.isNull(_cursorIndexOfRadius)) {
            _tmpLocation.radius = null;
          } else {
            _tmpLocation.radius = _cursor.getInt(_cursorIndexOfRadius);
          }
          if (_cursor.isNull(_cursorIndexOfAddress)) {
            _tmpLocation.setAddress(null);
          } else {
            _tmpLocation.setAddress(_cursor.getString(_cursorIndexOfAddress));
          }
          _tmpLocation.setLat(_cursor.getDouble(_cursorIndexOfLat));
          _tmpLocation.setLng(_cursor.getDouble(_cursorIndexOfLng));
        }  else  {
          _tmpLocation = null;
        }
        _result = new Task(_tmpId,_tmpTrackerId,_tmpType,_tmpParentId,_tmpOrder,_tmpExternalId,_tmpLabel,_tmpDescription,_tmpLocation,_tmpFrom,_tmpTo,_tmpMaxDelay,_tmpArrivalDate,_tmpMinArrivalDuration,_tmpMinStayDuration,_tmpStayDuration,_tmpStatus,_tmpStatusChangeDate,_tmpOrigin,_tmpCreationDate,_tmpTags,_tmpForm,_tmpFields);
        final DateTime _tmpSyncDate;
        final Long _tmp_10;
        if (_cursor.isNull(_cursorIndexOfSyncDate)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getLong(_cursorIndexOfSyncDate);
        }
        _tmpSyncDate = TaskCustomFieldTypeConverter.INSTANCE.longToDateTime(_tmp_10);
        _result.setSyncDate(_tmpSyncDate);
        final LocalFieldValues _tmpLocalFields;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfLocalFields)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfLocalFields);
        }
        _tmpLocalFields = TaskCustomFieldTypeConverter.INSTANCE.stringToLocalFields(_tmp_11);
        _result.setLocalFields(_tmpLocalFields);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfFiles)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfFiles);
        }
        _result.setFiles(TaskCustomFieldTypeConverter.INSTANCE.stringToFilesHolder(_tmp_12));
        final UploadsHolder _tmpUploads;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfUploads)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfUploads);
        }
        _tmpUploads = TaskCustomFieldTypeConverter.INSTANCE.stringToUploadsHolder(_tmp_13);
        _result.setUploads(_tmpUploads);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a raw cursor over the single uploadsJson column of the task with this id, for callers
   * that decode the holder themselves. The column is at index 0. The cursor is empty when no row
   * matches, and the caller owns it and must close it.
   */
  @Override
  public Cursor getUploadsHolderCursor(final int id) {
    final String _sql = "SELECT uploadsJson FROM tasks WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The query goes straight to the database without column lookup or conversion, so the caller
    // reads the stored text exactly as written by uploadsHolderToString.
    return __db.query(_statement);
  }

  /**
   * Room asks this method for type converters that must be supplied from outside when the database
   * is built. The converters used in this class are reached through their static INSTANCE objects,
   * so none is required and the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
