package com.elralix.android.tracker.task.entity

import android.database.Cursor
import kotlinx.coroutines.flow.Flow as Flow2
import app.tracker.IdHasher
import app.tracker.JsonMappers
import app.tracker.Logger
import kotlinx.coroutines.flow.distinctUntilChanged
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.file.UploadsHolder
import com.elralix.android.tracker.task.entity.file.merge
import com.elralix.android.tracker.task.entity.form.Form
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField
import com.elralix.android.tracker.task.entity.form.file.AbstractFileValue
import com.elralix.android.tracker.task.entity.form.valueForFile
import com.elralix.android.tracker.upload.entity.UploadState
import org.joda.time.DateTime
import org.joda.time.Interval
import java.io.IOException

/**
 * Basic DAO
 */
abstract class TaskDao {

    abstract fun getTasksListWithPeriod(from: DateTime, to: DateTime): Flow2<List<Task>>

    abstract fun getTasksList(): Flow2<List<Task>>

    abstract fun getAllTasks(): Flow2<List<Task>>
    abstract fun getAllTasksQuery(): List<Task>

    abstract fun insert(tasks: List<Task>)
    abstract fun insert(task: Task)
    abstract fun update(task: Task)
    abstract fun clearTasks()

    abstract fun deleteOldTasks(olderDate: DateTime)
    abstract fun deleteOldTask(olderDate: DateTime, taskId: Int)

    abstract fun deleteTaskById(taskId: Int)
    abstract fun deleteTask(task: Task)

    abstract fun getLastCheckpoint(taskId: Int): Task?
    abstract fun getFirstCheckpoint(taskId: Int): Task?
    abstract fun getTask(taskId: Int): Task?
    abstract fun getTaskFlow(taskId: Int): Flow2<Task?>
    abstract fun getRouteWithCheckpointsFlow(taskId: Int): Flow2<List<Task>>

    /**
     * Both ends of the interval are passed through unchanged; repeated identical lists are dropped
     * so observers only see real changes.
     */
    fun getTasksList(interval: Interval): Flow2<List<Task>> {
        val start = interval.start
        val end = interval.end
        return getTasksListWithPeriod(start, end).distinctUntilChanged()
    }

    /**
     * Inserts new tasks and updates existing ones, then deletes old tasks.
     * Returns the number of inserted tasks.
     */
    @Synchronized
    fun insertTasks(
        tasks: List<Task>,
        deleteOlderDate: DateTime?,
        deleteOnlyTaskId: Int?
    ): Int {
        return insertTasks(tasks, deleteOlderDate, deleteOnlyTaskId, isFromTaskChangedPacket = false)
    }

    /**
     * Not synchronized itself; the three-argument overload holds the lock, so callers using the
     * flag directly run unguarded.
     */
    open fun insertTasks(
        tasks: List<Task>,
        deleteOlderDate: DateTime?,
        deleteOnlyTaskId: Int?,
        isFromTaskChangedPacket: Boolean = false
    ): Int {
        var inserted = 0
        for (newEntry in tasks) {
            // Each entry is looked up one by one, so N tasks cost N reads before any write.
            val oldEntry = getTask(newEntry.id)
            if (oldEntry != null) {
                // Local field values and uploads exist only on the device, so an incoming task
                // would otherwise wipe them.
                newEntry.localFields = oldEntry.localFields
                newEntry.uploads = oldEntry.uploads

                // A task-changed packet may omit the form and carry only some files, so the old
                // form is kept and the file lists are merged before uploads are pruned.
                if (isFromTaskChangedPacket) {
                    newEntry.form = newEntry.form ?: oldEntry.form
                    newEntry.files = oldEntry.files.merge(newEntry.files)
                }

                // Upload pruning runs only when the form has file fields; otherwise stale uploads
                // are kept as they are.
                if (newEntry.form?.containsFileFields() == true) {
                    removeUploadsWithoutFiles(newEntry)
                }
                update(newEntry)
            } else {
                insert(newEntry)
                inserted++
            }
        }

        // Deletion runs after all inserts and updates, so tasks just written can also be removed
        // if they are older than the date.
        if (deleteOlderDate != null) {
            if (deleteOnlyTaskId == null) {
                deleteOldTasks(deleteOlderDate)
            } else {
                deleteOldTask(deleteOlderDate, deleteOnlyTaskId)
            }
        }
        // Counts only new rows; updated tasks are not included.
        return inserted
    }

    /**
     * Assumes uploads is non-null; a task without an uploads holder throws here.
     */
    private fun removeUploadsWithoutFiles(newEntry: Task) {
        val filesList = newEntry.files?.files ?: emptyList()
        val uploadsList = newEntry.uploads!!.list
        val iterator = uploadsList.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Only uploads whose hashed id is non-negative are candidates for removal; the others
            // are always kept.
            if (IdHasher.hash(entry.uploadId) >= 0
                && !entry.hasCorrespondingFile(filesList)
            ) {
                iterator.remove()
            }
        }
    }

    @Throws(IOException::class)
    fun getUploadsHolder(taskId: Int): UploadsHolder {
        val cursor = getUploadsHolderCursor(taskId)
        // A missing row, a SQL null and an empty string all yield an empty holder.
        val json: String? = if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null

        val holder = if (json == null || json.isEmpty()) UploadsHolder() else JsonMappers.mapper.readValue(
            json,
            UploadsHolder::class.java
        )
        // The cursor is not closed if parsing throws.
        cursor.close()
        return holder
    }

    abstract fun getUploadsHolderCursor(taskId: Int): Cursor

    @Synchronized
    open fun deleteUpload(
        taskId: Int,
        uploadId: String,
        newLocalFieldValues: LocalFieldValues?
    ) {
        // Every entry with the given id is removed, not just the first; an unknown id still
        // rewrites the holder.
        val uploads = getUploadsHolder(taskId)
        val iterator = uploads.list.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.uploadId == uploadId) {
                iterator.remove()
            }
        }
        updateUploads(taskId, uploads)
        // Uploads and field values are saved as two separate updates, each reloading the task.
        if (newLocalFieldValues != null) {
            updateLocalFieldValues(taskId, newLocalFieldValues)
        }
    }

    @Synchronized
    open fun updateUploads(taskId: Int, uploads: UploadsHolder) {
        val task = getTask(taskId) ?: return
        task.uploads = uploads
        update(task)
    }

    @Synchronized
    open fun addUpload(taskId: Int, c: ExtendedUploadCredentials) {
        // A missing task, form or field throws, unlike the other update methods, which log and
        // return.
        val task: Task = getTask(taskId) ?: throw NullPointerException("Task not found id=$taskId")
        val form = task.form ?: throw NullPointerException("Task id=$taskId has no form")
        val fieldId = c.localFileData.fieldId
        val field = form.findField(fieldId) as AbstractFileField?
            ?: throw NullPointerException("Form of task id=$taskId has no field $fieldId")
        if (task.localFields == null) {
            task.localFields = LocalFieldValues()
        }
        Logger.debug(">> Old local fields:" + task.localFields)
        // Requires uploads to be non-null on the stored task.
        task.uploads!!.list.add(c)
        task.localFields!!.values[fieldId] =
            field.addUpload(task.localFields!!.values[fieldId] as AbstractFileValue?, c)
        Logger.debug(">> New local fields:" + task.localFields)
        updateUploads(taskId, task.uploads!!)
        updateLocalFieldValues(taskId, task.localFields!!)
    }

    @Synchronized
    open fun updateUploadState(taskId: Int, uploadId: String, state: UploadState) {
        val task = getTask(taskId)
        if (task == null) {
            Logger.warn("Task id=$taskId is not found")
            return
        }
        // A task without a form throws even though the form is not otherwise used here.
        task.form ?: throw NullPointerException("Task id=$taskId has no form")
        for (c: ExtendedUploadCredentials in task.uploads!!.list) {
            if (c.uploadId == uploadId) {
                c.state = state
                // Only the first matching upload is changed and saved; an unknown id changes
                // nothing.
                updateUploads(taskId, task.uploads!!)
                return
            }
        }
    }

    @Synchronized
    open fun setForm(taskId: Int, form: Form?) {
        val task = getTask(taskId)
        if (task == null) {
            Logger.warn("Task id=$taskId is not found")
            return
        }
        task.form = form
        update(task)
    }

    @Synchronized
    open fun updateLocalFieldValues(taskId: Int, localFields: LocalFieldValues) {
        val entry = getTask(taskId)
        if (entry == null) {
            Logger.warn("Unable to get task for update local fields values, taskId = $taskId")
            return
        }

        entry.localFields = localFields
        update(entry)
    }

    /**
     * Not synchronized, unlike the other mutators.
     */
    open fun updateUnsentFormFile(taskId: Int, file: ExtendedUploadCredentials, oldId: Long?) {
        val task = getTask(taskId) ?: return
        val uploads = task.uploads ?: return

        // When oldId is given, the entry is found by its old id and replaced, then field values
        // are repointed from oldId to the new file id.
        val fileId = oldId ?: file.fileId
        val index = uploads.list.indexOfFirst {
            it.id == fileId
        }
        // No matching upload means nothing is written, including field values.
        if (index < 0) {
            return
        }
        uploads.list[index] = file

        val values = task.localFields?.values
        if (oldId != null && values != null) {
            valueForFile(values, oldId)?.run {
                second.tryReplace(oldId, file.fileId)
            }
        }
        update(task)
    }

    fun getTasksDistinctUntilChanged(): Flow2<List<Task>> {
        return getAllTasks().distinctUntilChanged()
    }

    fun getTaskDistinctUntilChanges(taskId: Int): Flow2<Task?> {
        return getTaskFlow(taskId).distinctUntilChanged()
    }

    fun getRouteWithCheckpointsDistinctUntilChanged(taskId: Int): Flow2<List<Task>> {
        return getRouteWithCheckpointsFlow(taskId).distinctUntilChanged()
    }
}
