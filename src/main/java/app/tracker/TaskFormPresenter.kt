/*
 * Handles a task form's submission, local persistence and file-field actions for the activity it
 * wraps. Submission is gated by canSubmitForm, and sending the event with any queued uploads runs
 * on a background coroutine. Local values, deleted uploads and retried upload states are written
 * through the task DAO on Dispatchers.Default, while file pick, capture, view and remove actions
 * go to the activity's result handler. Each background job uses a new scope that nothing here
 * cancels.
 */
package app.tracker

import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.storage.TaskRoomDatabase
import com.elralix.android.tracker.task.entity.Task
import com.elralix.android.tracker.task.entity.TaskStatus
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.file.UploadsHolder
import com.elralix.android.tracker.task.entity.form.FieldValue
import com.elralix.android.tracker.task.entity.form.Form
import com.elralix.android.tracker.task.entity.form.FormSubmission
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField
import com.elralix.android.tracker.task.form.TaskFormActivity
import com.elralix.android.tracker.upload.entity.UploadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

class TaskFormPresenter(context: TaskFormActivity) : FormAdapterBase(context) {

    private var activity: TaskFormActivity = context
    private val database: TaskRoomDatabase = TaskRoomDatabase.getDatabase(context)

    private fun getResultHandler() : ActivityResultHandlerImpl? {
        return activity.resultHandler
    }

    /**
     * Only uploads in the QUEUED state travel with the submission; an empty or missing list sends
     * no holder and a count of 0.
     */
    override fun uploadQueuedFiles(service: TrackingService, form: Form, values: Map<String, FieldValue>) {
        val task = task
        val queuedUploads: MutableList<ExtendedUploadCredentials>? =
                task?.uploads?.list?.filterTo(ArrayList<ExtendedUploadCredentials>()) {
                    it.state == UploadState.QUEUED

            }

        val uploads = if (queuedUploads != null && queuedUploads.isNotEmpty()) UploadsHolder(queuedUploads.toMutableList()) else null
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            // sendEventSync returns the record id, which is used below to delete the form
            // submission entries tracked in UploadStats for this task when uploads were attached.
            val recordId = service.locator.sendEventSync(
                EventType.task_form_submission,
                FormSubmission(form.taskId!!, form.id!!, values),
                uploads, queuedUploads?.size ?: 0)

            if (queuedUploads != null && queuedUploads.isNotEmpty()) {
                val stats = service.get<UploadStats>()
                stats.deleteFormSubmissions(form.taskId!!, recordId)
            }
        }
    }

    /**
     * The task is read when the coroutine runs, not when the save is requested; with no task
     * nothing is stored.
     */
    override fun saveLocalFieldValues()  {
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            val taskDao = database.taskDao()

            val task = task
            if (task != null)
                taskDao.updateLocalFieldValues(task.id, getLocalFieldValues())
        }
    }

    /**
     * Checks run in a fixed order and only the first failure's message is shown; a missing task
     * fails without any message.
     */
    override fun canSubmitForm(form: Form): Boolean {
        val task = task
        if (task == null) return false

        if (!task.isFormSubmissionAllowed()) {
            errorReporter.showError(com.elralix.xgps.tracker.R.string.formSubmissionErrorTaskStatus)
            return false
        }

        if (!TrackingService.state.isOnline()) {
            errorReporter.showError(com.elralix.xgps.tracker.R.string.formSubmissionErrorNoTracking)
            return false
        }

        if (form.submitInZone == true) {
            val loc = activity.locationProvider.getLocation()
            // By precedence this is location == null || (!contains && status != arrived): a task
            // without a location always fails, while an arrived task passes even outside its zone.
            if (task.location == null || !task.location!!.contains(loc) && task.status != TaskStatus.arrived) {
                errorReporter.showError(com.elralix.xgps.tracker.R.string.formSubmissionErrorNotInZone)
                return false
            }
        }

        // A task whose start time is still ahead blocks submission even when every other check
        // passed.
        if (task.from.isAfterNow) {
            errorReporter.showError(com.elralix.xgps.tracker.R.string.formSubmissionErrorTaskNotStarted)
            return false
        }

        return true
    }


    /**
     * Like saveLocalFieldValues, the deletion is skipped if no task is set when the coroutine
     * runs.
     */
    override fun deleteUpload(uploadId: String, values: LocalFieldValues?) {
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            val taskDao = database.taskDao()
            val task = task
            if (task != null)
                taskDao.deleteUpload(task.id, uploadId, values)
        }
    }

    override fun onFileFieldPick(field: AbstractFileField) {
        val resultHandler = getResultHandler()
        // Nothing happens when either the result handler or the task is null; the same pattern
        // repeats for capture, view and remove.
        if (resultHandler != null) resultHandler.pickFile(field, task ?: return)
    }

    override fun onFileFieldCapture(field: AbstractFileField) {
        val resultHandler = getResultHandler()
        if (resultHandler != null) resultHandler.captureFile(field, task ?: return)
    }

    override fun onFileFieldView(field: AbstractFileField) {
        val resultHandler = getResultHandler()
        if (resultHandler != null) resultHandler.viewFile(field, task ?: return)
    }

    override fun onFileFieldRemove(field: AbstractFileField) {
        val resultHandler = getResultHandler()
        if (resultHandler != null) resultHandler.removeFile(field, task ?: return)
    }

    override fun retryUpload(credentials: ExtendedUploadCredentials) {
        // The task is captured before launching, so the coroutine uses it even if the field
        // changes later.
        val t = task ?: return

        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            val taskDao = database.taskDao()
            // The stored state is reset to CREATED before the upload is queued again, so a quick
            // outcome of the upload is not overwritten.
            taskDao.updateUploadState(t.id, credentials.uploadId, UploadState.CREATED)
            // Enqueues with the stored file name and URI plus the same credentials and upload id
            // whose state was just reset.
            ThemeHelper.enqueueUpload(
                activity,
                t.id,
                credentials.localFileData.fileName,
                credentials.localFileData.fileUri,
                credentials,
                credentials.uploadId
            )
        }
    }
}
