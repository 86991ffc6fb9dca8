/*
 * Applies a task list reply. It stamps each task with the reply's syncDate and attaches forms and
 * files. It then saves the sync time, entity fields and employees, inserts the tasks, and may
 * notify about new ones.
 */
package com.elralix.android.tracker.api.call.task

import com.elralix.android.tracker.api.ApiResponse
import com.elralix.android.tracker.api.call.CallInfo
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.android.tracker.storage.TaskRoomDatabase
import com.elralix.android.tracker.task.entity.Task
import org.joda.time.DateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TaskListResponse : TaskData(), ApiResponse<TaskListData>, KoinComponent {
    var syncDate: DateTime? = null

    override fun execute(call: CallInfo, sender: BinaryDataSender, requestData: TaskListData) {
        // A null task list becomes empty, so the later steps still run.
        val theTasks = tasks ?: emptyList<Task>()

        for (task in theTasks) {
            syncDate?.let { task.syncDate = it }
            trySetFormAndFiles(task)
        }

        // The last sync time is updated only when the reply carries a sync date.
        syncDate?.let { get<PreferenceStorage>().lastTaskSyncTime = it }
        updateEntityAndEmployees()
        val service = sender.service
        // Without a service or database the tasks are not stored, but the sync time, fields and
        // employees have already been saved.
        if (service != null) {
            val db = TaskRoomDatabase.getInstance(service)
            if (db != null) {
                // syncDate is passed to insertTasks only for a full sync and is null otherwise.
                // The returned new-task count decides whether the notification is shown.
                val newCount = db.taskDao().insertTasks(theTasks, if (requestData.fullSync == true) syncDate else null, null)
                if (requestData.notifyAboutNew && newCount > 0) {
                    service.showTaskCount(newCount)
                }
            }
        }
    }

    override fun toString() = "TaskListResponse(entity=$entity, fields=$fields, employees=$employees, taskFiles=$taskFiles, forms=$forms, syncDate=$syncDate, files=$files, tasks=$tasks)"
}
