/*
 * Applies a server notice that a task changed to the local Room task store, then tells the user
 * with a notification. execute stores the task list carried in the packet or, when there is none,
 * changes the stored task by its id. It first keeps the row as it was, and showNotification
 * compares that old task with the new one. showNotification turns the change type into a title, a
 * message template and a ShowTarget, and createNotificationPendingIntent builds the tap intent
 * with a back stack for the detail screens.
 */
package com.elralix.android.tracker.network.packets.`in`.json

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import app.tracker.Logger
import app.tracker.NotificationCategory
import com.elralix.android.tracker.Main
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.api.call.task.TaskData
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.network.packets.IncomingPacket
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.android.tracker.storage.TaskRoomDatabase
import com.elralix.android.tracker.task.RouteDetailsActivity
import com.elralix.android.tracker.task.TaskDetailsActivity
import com.elralix.android.tracker.task.entity.Task
import com.elralix.android.tracker.task.entity.TaskChangeType
import com.elralix.android.tracker.task.entity.TaskStatus
import com.elralix.android.tracker.task.entity.TaskType
import com.elralix.android.tracker.task.entity.form.Form
import com.elralix.android.tracker.task.form.TaskFormActivity
import com.elralix.xgps.tracker.R
import org.joda.time.DateTime
import org.joda.time.Interval
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.MessageFormat

class TaskChangedPacket : TaskData(), IncomingPacket, KoinComponent {
    /**
     * Picks the screen that a tap on the notification opens; createNotificationPendingIntent also
     * builds a different back stack for each value.
     */
    enum class ShowTarget {
        main,
        details,
        formDetails
    }

    /**
     * Chooses both the database action in execute and the notification text; when it is null, no
     * branch matches and no notification is shown.
     */
    var changeType: TaskChangeType? = null
    var taskId: Int = 0
    /**
     * When set, it is stamped as syncDate on every task carried in the packet and is passed on to
     * insertTasks.
     */
    var changeDate: DateTime? = null

    /**
     * Injected through Koin; only taskSyncInterval is read, to decide whether the changed task
     * falls inside the synced window.
     */
    private val preferenceStorage: PreferenceStorage by inject()

    /**
     * Returns the first form, or null when the list is null or empty, so form_attached and
     * form_updated then store a null form.
     */
    private fun getSingleForm(): Form? =
            if (forms.isNullOrEmpty()) null else forms?.get(0)

    /**
     * A notification is posted only when title, template and target are all set; assigned and
     * unassigned statuses, or a status that did not change, end in the warning log.
     */
    private fun showNotification(service: TrackingService, oldTask: Task?, task: Task) {
        var category = NotificationCategory.TASK
        var target: ShowTarget? = null
        var title: Int? = null
        var msgTemplate: Int? = null
        when (changeType) {
            TaskChangeType.assigned -> {
                title = R.string.taskAssignedTitle
                msgTemplate = R.string.taskAssignedText
                target = ShowTarget.details
            }
            TaskChangeType.updated -> {
                title = R.string.taskUpdatedTitle
                msgTemplate = R.string.taskUpdatedText
                target = ShowTarget.details
            }
            TaskChangeType.status_changed -> {
                target = ShowTarget.details
                // notify only when the status actually changed
                if (oldTask == null || task.status != oldTask.status) {
                    when {
                        // These three statuses share one text and the TASK_DONE category; every
                        // other status keeps the plain TASK category.
                        task.status == TaskStatus.done ||
                                task.status == TaskStatus.faulty ||
                                task.status == TaskStatus.delayed -> {
                            title = R.string.taskDoneTitle
                            msgTemplate = R.string.taskDoneText
                            category = NotificationCategory.TASK_DONE
                        }
                        task.status == TaskStatus.failed -> {
                            title = R.string.taskFailedTitle
                            msgTemplate = R.string.taskFailedText
                        }
                        task.status == TaskStatus.assigned -> {
                        }
                        task.status == TaskStatus.unassigned -> {
                        }
                        task.status == TaskStatus.arrived -> {
                            title = R.string.taskArrivedTitle
                            msgTemplate = R.string.taskArrivedText
                        }
                    }
                }
            }
            TaskChangeType.form_updated -> {
                // Compares the submitted time of the new form with that of the form stored on the
                // task. For example, old 10:00 and new 10:05 gives "submitted", while two equal
                // times give "updated".
                val details = findFormForTask(task)
                val old = task.form
                if (details != null && old != null) {
                    val submitted = details.submitted
                    val oldSubmitted = old.submitted
                    if (submitted != null && oldSubmitted != null) {
                        if (!submitted.isAfter(oldSubmitted)) {
                            title = R.string.taskFormUpdatedTitle
                            msgTemplate = R.string.taskFormUpdatedText
                        } else {
                            title = R.string.taskFormSubmittedTitle
                            msgTemplate = R.string.taskFormSubmittedText
                        }
                    } else if (submitted != null) {
                        title = R.string.taskFormSubmittedTitle
                        msgTemplate = R.string.taskFormSubmittedText
                    } else {
                        title = R.string.taskFormUpdatedTitle
                        msgTemplate = R.string.taskFormUpdatedText
                    }
                } else {
                    // failed to notify
                    Logger.error("Missing task form: new=$this; old=${task.form}")
                    // Leaves without a notification, because neither message can be chosen without
                    // both forms.
                    return
                }
                target = ShowTarget.formDetails
            }
            TaskChangeType.removed -> {
                title = R.string.taskDeletedTitle
                msgTemplate = R.string.taskDeletedText
                target = ShowTarget.main
            }
            TaskChangeType.progress_changed -> {
                return
            }
            TaskChangeType.form_attached -> {
                title = R.string.taskFormAttachedTitle
                msgTemplate = R.string.taskFormAttachedText
                target = ShowTarget.formDetails
            }
            TaskChangeType.form_removed -> {
                title = R.string.taskFormRemovedTitle
                msgTemplate = R.string.taskFormRemovedText
                target = ShowTarget.details
            }
            else -> {
            }
        }
        if (title != null && msgTemplate != null && target != null) {
            val clazz = when (target) {
                // Route tasks open the route screen; all other task types open the generic details
                // screen.
                ShowTarget.details -> if (task.type === TaskType.route) RouteDetailsActivity::class.java else TaskDetailsActivity::class.java
                ShowTarget.formDetails -> TaskFormActivity::class.java
                else -> Main::class.java
            }
            val intent = createNotificationPendingIntent(service, target, clazz, task.id)

            service.showNotification(
                    service.getString(title),
                    MessageFormat.format(service.getString(msgTemplate), task.label),
                    category, "event", intent)
        } else {
            Logger.warn("Failed to create task change notification $this:$task")
        }
    }

    /**
     * The order matters: pick the changed task, read the old row, write the change, then notify
     * using both versions.
     */
    override fun execute(dataSender: BinaryDataSender) {
        Logger.debug("Received %s", this)
        // Read before the early returns; this window limits which incoming task counts as the
        // changed one.
        val syncInterval = preferenceStorage.taskSyncInterval
        val ctx = dataSender.service ?: return
        val db = TaskRoomDatabase.getInstance(ctx) ?: return
        // Only these two change types refresh the related entity and employee data before the
        // tasks are stored.
        if (changeType == TaskChangeType.updated || changeType == TaskChangeType.assigned) {
            updateEntityAndEmployees()
        }
        var oldTask: Task? = null
        var task: Task? = null
        if (!tasks.isNullOrEmpty()) {
            for (t in tasks!!) {
                if (changeDate != null) {
                    t.syncDate = changeDate!!
                }
                trySetFormAndFiles(t)
                // The task counts only if its id matches and its from-to interval overlaps the
                // sync window. Otherwise task stays null and nothing is shown, though the list is
                // still stored. If several match, the last one wins.
                if (t.id == taskId && syncInterval.overlaps(Interval(t.from, t.to))) {
                    task = t
                }
            }
            if (task != null) {
                // Read before the insert or delete below, so oldTask holds the row as it was
                // before this change.
                oldTask = db.taskDao().getTask(taskId)
            }
            if (changeType == TaskChangeType.removed) {
                db.taskDao().deleteTaskById(taskId)
            } else {
                // The whole list is stored, not only the matching task, together with the change
                // date and the changed id.
                db.taskDao().insertTasks(tasks!!, changeDate, taskId, true)
            }
        } else {
            // With no task list, the change applies to the stored row. The row loaded here is also
            // used for the notification, even after a removal.
            task = db.taskDao().getTask(taskId)
            try {
                when (changeType) {
                    TaskChangeType.removed -> {
                        if (task != null) {
                            db.taskDao().deleteTask(task)
                        }
                    }
                    TaskChangeType.form_attached -> {
                        db.taskDao().setForm(taskId, getSingleForm())
                    }
                    TaskChangeType.form_removed -> {
                        db.taskDao().setForm(taskId, null)
                    }
                    TaskChangeType.form_updated -> {
                        db.taskDao().setForm(taskId, getSingleForm())
                    }
                    else -> {
                    }
                }
            } catch (ex: Exception) {
                // Storage errors are logged and swallowed, so the notification below is still
                // tried.
                Logger.error("Failed to handle task change", ex)
            }
            oldTask = task
        }
        // The service is read again because showNotification needs the TrackingService, not the
        // database context.
        val ctx2 = dataSender.service ?: return
        if (task != null) {
            showNotification(ctx2, oldTask, task)
        }
    }

    override fun toString(): String =
            "TaskChangedPacket{" +
                    "changeType=" + changeType +
                    ", taskId=" + taskId +
                    ", changeDate=" + changeDate +
                    "} " + super.toString()
}

/**
 * Builds the intent that opens activityClass with taskId, using the task id as request code with
 * FLAG_UPDATE_CURRENT and FLAG_IMMUTABLE.
 */
fun createNotificationPendingIntent(ctx: Context,
                                    showTarget: TaskChangedPacket.ShowTarget,
                                    activityClass: Class<*>,
                                    taskId: Int): PendingIntent? {
    val intent = Intent(ctx, activityClass).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        action = "task_change"
        putExtra("taskId", taskId)
    }
    return if (showTarget == TaskChangedPacket.ShowTarget.main) {
        // Main opens alone with no synthetic back stack. Both branches use the task id as request
        // code, so with FLAG_UPDATE_CURRENT only a newer notification for the same task replaces
        // the extras of an earlier pending intent.
        PendingIntent.getActivity(ctx, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    } else {
        val builder = TaskStackBuilder.create(ctx)
        // Adds the parent activities declared for activityClass, so Back from the target goes
        // through them.
        builder.addParentStack(activityClass)
        if (showTarget == TaskChangedPacket.ShowTarget.formDetails) {
            // For the form screen, the closest parent gets the task id and the one above it gets
            // the action. This needs at least two declared parents, or the index is out of range.
            builder.getIntent(builder.intentCount - 1)!!.putExtra("taskId", taskId)
            builder.getIntent(builder.intentCount - 2)!!.action = "task_change"
        } else if (showTarget == TaskChangedPacket.ShowTarget.details) {
            builder.getIntent(builder.intentCount - 1)!!.action = "task_change"
        }
        // The target intent is added last, so it sits on top of the back stack.
        builder.addNextIntent(intent)
        builder.getPendingIntent(taskId, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
