/*
 * Holds a task sync payload: tasks, their forms, file lists, custom entity fields and employees. A
 * response subclass calls trySetFormAndFiles for each task to attach its form and files, and
 * updateEntityAndEmployees to save fields and employees. All properties start null, and the
 * helpers check for null before use.
 */
package com.elralix.android.tracker.api.call.task

import android.content.Context
import app.EntityFieldsManager
import app.tracker.Logger
import com.elralix.android.tracker.entity.Employee
import com.elralix.android.tracker.entity.custom.CustomizableEntity
import com.elralix.android.tracker.entity.custom.EntityWithFields
import com.elralix.android.tracker.entity.custom.field.CustomField
import com.elralix.android.tracker.storage.EntityRoomDatabase
import com.elralix.android.tracker.task.entity.Task
import com.elralix.android.tracker.task.entity.file.FilesHolder
import com.elralix.android.tracker.task.entity.form.Form
import com.elralix.android.tracker.upload.entity.FileInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

open class TaskData : KoinComponent {
    var entity: CustomizableEntity? = null
    var fields: List<CustomField>? = null
    var employees: List<Employee>? = null
    /**
     * Keyed by task id, as trySetFormAndFiles looks entries up with task.id.
     */
    var taskFiles: Map<Int, List<FileInfo>>? = null
    var forms: List<Form>? = null
    /**
     * Keyed by form id, as trySetFormAndFiles looks entries up with form.id.
     */
    var files: Map<Int, List<FileInfo>>? = null
    var tasks: List<Task>? = null

    /**
     * Returns the first form whose taskId equals the task's id. It returns null when forms is null
     * or nothing matches, and forms with a null taskId never match.
     */
    fun findFormForTask(task: Task): Form? {
        val forms = forms
        if (forms != null) {
            for (form in forms) {
                val taskId = form.taskId
                if (taskId != null && taskId == task.id) {
                    return form
                }
            }
        }
        return null
    }

    fun trySetFormAndFiles(task: Task) {
        val form = findFormForTask(task)
        if (form != null) {
            // task.form is set only when a form matches; otherwise it keeps its current value.
            task.form = form
            if (files != null) {
                val f = files!![form.id]
                if (f != null) {
                    task.files = FilesHolder(f)
                }
            }
        }
        // Task files are applied after the form's files. If the task then has no files they become
        // its files; otherwise the two lists are merged.
        if (taskFiles != null) {
            val ff = taskFiles!![task.id]
            if (ff != null) {
                // For example, existing files with ids 1 and 2 plus task files with ids 2 and 3
                // give ids 1, 2 and 3, with id 2 taken from the existing list.
                val files = task.files
                if (files == null) {
                    task.files = FilesHolder(ff)
                }
                else {
                    // Merge the task's files with the form's, keeping the first file for each id
                    files.files = @Suppress("UNCHECKED_CAST") (
                        (files.files + ff)
                            .distinctBy { it.id as Any? } as MutableList<FileInfo>
                        )
                }
            }
        }
    }

    fun updateEntityAndEmployees() {
        // Null fields become an empty list, so updateFields still runs when the reply has no
        // fields.
        val e = EntityWithFields(entity, fields ?: emptyList<CustomField>())
        Logger.log(">>>$e")
        get<EntityFieldsManager>().updateFields(e)

        Logger.log(">>>$employees")
        // Employees are stored only when the list is present and non-empty.
        employees?.let {
            if (it.isNotEmpty()) {
                EntityRoomDatabase.getInstance(get<Context>()).employeeDao().insertEmployees(it)
            }
        }
    }

    override fun toString() = "TaskData(entity=$entity, fields=$fields, employees=$employees, taskFiles=$taskFiles, forms=$forms, files=$files, tasks=$tasks)"
}
