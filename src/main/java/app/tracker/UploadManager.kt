/*
 * Uploads the files attached to offline-recorded checkins and task form submissions once the
 * tracking service is online. uploadRecord loads a stored record and dispatches on its event type.
 * For each file it first asks the server for a file entry through a callback-based call turned
 * into a suspend function. It then starts the transfer and suspends until a listener in
 * uploadCallbacks is fired, either by the broadcast receiver or by onUploadStateChanged. After
 * every step the remaining work is written back through dbStorage, and a local broadcast announces
 * that the queue changed.
 */
package app.tracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.format.DateFormat
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import common.registerReceiverWithSDK33
import com.fasterxml.jackson.core.JsonProcessingException
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.api.ApiErrorResponse
import com.elralix.android.tracker.api.call.CallInfo
import com.elralix.android.tracker.api.call.checkin.CheckinImageCreateCall
import com.elralix.android.tracker.api.call.checkin.CheckinImageCreateCallback
import com.elralix.android.tracker.api.call.checkin.CheckinImageCreateResponse
import com.elralix.android.tracker.api.call.file.FileCreateCall
import com.elralix.android.tracker.api.call.file.FileCreateCallback
import com.elralix.android.tracker.api.call.form.FormCreateCall
import com.elralix.android.tracker.api.call.form.FormCreateCallback
import com.elralix.android.tracker.api.call.task.TaskFormFileCreateCall
import com.elralix.android.tracker.api.call.task.TaskFormFileCreateCallback
import com.elralix.android.tracker.checkin.CheckinLocalFileData
import com.elralix.android.tracker.checkin.entity.CheckinData
import com.elralix.android.tracker.checkin.entity.CheckinPendingUploads
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.network.packets.`in`.json.showCheckinSubmissionError
import com.elralix.android.tracker.storage.TaskRoomDatabase
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.file.TaskLocalFileData
import com.elralix.android.tracker.task.entity.file.UploadsHolder
import com.elralix.android.tracker.task.entity.form.Form
import com.elralix.android.tracker.task.entity.form.FormSubmission
import com.elralix.android.tracker.task.entity.form.valueForFile
import com.elralix.android.tracker.upload.entity.FileInfo
import com.elralix.android.tracker.upload.entity.FileType
import com.elralix.android.tracker.upload.entity.UploadCredentials
import com.elralix.android.tracker.upload.entity.UploadState
import com.elralix.xgps.tracker.R
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import java.util.Locale
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Implements KoinComponent so that get() can resolve the Context and other dependencies.
 * Construction registers the broadcast receiver, so a listener can be fired as soon as the object
 * exists.
 */
class UploadManager constructor(
    private val dbStorage: TrackStorage
) : KoinComponent, OfflineUploader {

    /**
     * Maps an upload id to the coroutine waiting on it. tryUpload adds an entry, and the entry
     * removes itself when it fires. Ids with no entry are ignored by both the receiver and
     * onUploadStateChanged.
     */
    val uploadCallbacks = hashMapOf<String, UploadStateListener>()

    private val uploadReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Every action in UploadActions.actions counts as a failure. The status action that is
            // also added to the filter reaches this check, but it does nothing unless it is in
            // that set.
            if (intent?.action in UploadActions.actions) {
                // The receiver needs the upload id extra on each matching intent; the `!!` throws
                // if it is absent.
                val uploadId = intent?.getStringExtra("EXTRAS_UPLOAD_ID")!!
                uploadCallbacks[uploadId]?.onStateChanged(UploadState.FAILURE)
            }
        }
    }

    init {
        val filter = IntentFilter("com.elralix.xgps.tracker.uploadservice.broadcast.status").apply {
            for (action in UploadActions.actions) addAction(action)
        }
        // From API 33 the receiver is registered as not exported. Older versions go through the
        // registerReceiverWithSDK33 helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            get<Context>().registerReceiver(uploadReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            get<Context>().registerReceiverWithSDK33(uploadReceiver, filter)
        }
    }

    private fun getService(): TrackingService {
        val service = TrackingService.instance
        // Every server-facing helper calls this first. If the service is missing or offline, the
        // IllegalStateException propagates and aborts uploadRecord part way through.
        if (service == null || !TrackingService.state.isOnline()) {
            throw IllegalStateException("Service is offline, cannot upload")
        }
        return service
    }

    private fun notifyCheckinError(record: LocationRecord) {
        getService().showCheckinSubmissionError(record.time)
    }

    private fun reportCallError(call: CallInfo, error: ApiErrorResponse?) {
        val service = getService()
        var message = "$call ERROR: $error"
        Logger.log(message)
        // Maps known server error codes to localized strings, and the code is formatted into the
        // string. Code 201 whose description mentions "field" maps to null, so the raw "<call>
        // ERROR: <error>" text is shown instead of the not-found message. Any unlisted code also
        // falls back to the raw text.
        val stringRes: Int? = when(error?.code) {
            13 -> R.string.formSubmissionErrorForbidden
            255 -> R.string.formSubmissionErrorTaskStatus
            201 -> {
                if (error?.description?.contains("field", ignoreCase = true) == true) null
                else R.string.taskNotFoundMessage
            }
            268 -> R.string.checkinOverquotaError
            else -> null
        }
        message = stringRes?.let { service.getString(it, error?.code) } ?: message
        // The toast is posted through runOnMainThread because the error lambda's thread is not
        // fixed here.
        UiUtils.runOnMainThread(service) {
            Toast.makeText(service, message, Toast.LENGTH_LONG).show()
        }
     }

    private fun showOfflineNotification(record: LocationRecord, photo: Boolean) {
        val service = getService()
        val dateFormat = DateTimeFormat.shortDate()
            .withLocale(Locale.getDefault())
        // Follows the system clock setting. A record at 14:05 prints as "14:05" in 24-hour mode
        // and "2:05 PM" otherwise, after the locale's short date.
        val timeFormat = DateTimeFormat.forPattern(if (DateFormat.is24HourFormat(service)) "H:mm" else "h:mm a")
            .withZone(DateTimeZone.getDefault())
        val time = record.time
        // A fresh id is used for each call, so separate failures post separate notifications.
        val id = nextNotificationId()
        UiUtils.runOnMainThread(service) {
            val subject = service.getString(R.string.formUploadStatusError)
            val stringRes = if(photo) R.string.checkinOfflinePhotoUploadError else R.string.checkinOfflineFileUploadError
            val message = service.getString(stringRes, "${dateFormat.print(time)} ${timeFormat.print(time)}")
            service.showNotification(subject, message, NotificationCategory.SERVICE, "event", null, id)
        }
    }

    private suspend fun createCheckinFormFile(
        upload: ExtendedUploadCredentials,
        formId: Int,
        fileId: String
    ): UploadCredentials? {
        val service = getService()
        // withTimeout throws TimeoutCancellationException after 20 s instead of returning null.
        // The callers do not catch it here, so it leaves uploadRecord.
        return withTimeout(20000L) {
            suspendCancellableCoroutine { cont ->
                val call = FileCreateCall(upload.type!!, upload.size, upload.name,
                    listOf(FileInfo.Bindings.FormBinding(formId, fileId)),
                    upload.localFileData.metadata)
                val callback = object : FileCreateCallback(upload.localFileData) {
                    // On success the coroutine resumes with the server credentials; on error it
                    // resumes with null after reporting the error.
                    override fun execute(response: UploadCredentials, connection: BinaryDataSender) = cont.resume(response)
                }
                service.callManager.call(call, callback) { c, e, _ ->
                    reportCallError(c, e)
                    cont.resume(null)
                    true
                }
            }
        }
    }

    private suspend fun createCheckinImage(file: CheckinLocalFileData): UploadCredentials? {
        val service = getService()
        // Same bridge as createCheckinFormFile, but the credentials are taken from inside the
        // CheckinImageCreateResponse.
        return withTimeout(20000L) {
            suspendCancellableCoroutine { cont ->
                val call = CheckinImageCreateCall(file.fileName, file.size, file.metadata)
                val callback = object : CheckinImageCreateCallback(file) {
                    override fun execute(response: CheckinImageCreateResponse,
                                         connection: BinaryDataSender) = cont.resume(response.credentials)
                }
                service.callManager.call(call, callback) { c, e, _ ->
                    reportCallError(c, e)
                    cont.resume(null)
                    true
                }
            }
        }
    }

    private suspend fun createTaskFormFile(
        upload: ExtendedUploadCredentials,
        taskId: Int,
        fileId: String
    ): UploadCredentials? {
        val service = getService()
        return withTimeout(20000L) {
            suspendCancellableCoroutine { cont ->
                val call = TaskFormFileCreateCall(taskId, fileId, upload.localFileData.fileName,
                    size = upload.size, metadata = null)
                // The local file data is wrapped with the task id before being handed to the
                // callback. The create call itself is sent without metadata.
                val wrapper = TaskLocalFileData(taskId, upload.localFileData)
                val callback = object : TaskFormFileCreateCallback(wrapper) {
                    override fun execute(response: UploadCredentials, connection: BinaryDataSender) =
                        cont.resume(response)
                }
                service.callManager.call(call, callback) { c, e, _ ->
                    reportCallError(c, e)
                    cont.resume(null)
                    true
                }
            }
        }
    }

    private suspend fun createCheckinForm(
        record: LocationRecord,
        checkin: CheckinData,
        pendingUploads: CheckinPendingUploads?
    ): Boolean {
        // Returns true at once when the checkin needs no form, so callers can treat this step as
        // always done.
        if (!checkin.needsToCreateForm()) return true
        val service = getService()
        val templateId = checkin.formSubmission!!.templateId!!
        // Resumes with the created Form, or with null on error. Errors here are logged and toasted
        // as raw text rather than through reportCallError.
        val form: Form? = withTimeout(20000L) {
            suspendCancellableCoroutine { cont ->
                val call = FormCreateCall(templateId)
                val callback = object : FormCreateCallback(templateId) {
                    override fun execute(response: Form?, connection: BinaryDataSender) = cont.resume(response)
                }
                service.callManager.call(call, callback) { call, error, _ ->
                    val message = "$call ERROR: $error"
                    Logger.log(message)
                    UiUtils.runOnMainThread(service) {
                        Toast.makeText(service, message, Toast.LENGTH_LONG).show()
                    }
                    cont.resume(null)
                    true
                }
            }
        }
        val formId = form?.id
        // On failure the whole submission is dropped from the checkin. On success the server form
        // id is stored so later form-file uploads can bind to it.
        if (formId == null) {
            checkin.formSubmission = null
        } else {
            checkin.formSubmission?.formId = formId
        }
        // Persists the changed checkin before returning, even on failure.
        updateCheckinStatus(record, checkin, pendingUploads, true)
        return formId != null
    }

    private suspend fun tryUpload(
        uploadId: String,
        acquireCredentialsAndUpload: () -> Unit,
    ): UploadState = withTimeout(240100L) {
        // The listener is registered before the upload starts, so a state change reported during
        // startup still finds it. The 240100 ms limit applies to the whole transfer, not just the
        // start.
        suspendCancellableCoroutine { cont ->
            uploadCallbacks[uploadId] = object : UploadStateListener {
                override fun onStateChanged(state: UploadState) {
                    // Removing the entry before resuming means each listener fires at most once.
                    uploadCallbacks.remove(uploadId)
                    cont.resume(state)
                }
            }
            acquireCredentialsAndUpload()
        }
    }

    private suspend fun tryCheckinUpload(file: CheckinLocalFileData): UploadState {
        return tryUpload(file.uploadId) {
            // Uses the credentials that uploadCheckinPhotos stores before it marks the photo
            // CREATED.
            ThemeHelper.startUpload(getService(), file.fileName, file.fileUri,
                file.credentials!!, file.uploadId)
        }
    }

    private suspend fun tryCheckinFormFileUpload(
        credentials: ExtendedUploadCredentials
    ): UploadState = tryUpload(credentials.uploadId) {
        // Same wait as tryCheckinUpload, but the form-file credentials object itself is passed as
        // the upload's credentials.
        ThemeHelper.registerUpload(getService(), credentials.localFileData.fileName,
            credentials.localFileData.fileUri, credentials, credentials.uploadId)
    }

    private suspend fun tryTaskFormFileUpload(
        credentials: ExtendedUploadCredentials, taskId: Int
    ): UploadState = tryUpload(credentials.uploadId) {
        // Like the checkin variants, plus the task id the upload belongs to.
        ThemeHelper.enqueueUpload(getService(), taskId, credentials.localFileData.fileName,
            credentials.localFileData.fileUri, credentials, credentials.uploadId)
    }

    // Up to three attempts; an ERROR result or a timeout leads to another attempt
    private suspend fun uploadWithRetries(
        message: String,
        upload: suspend () -> UploadState
    ): UploadState {
        // FAILURE is returned only if every attempt times out. Example: timeout, then ERROR, then
        // SUCCESS returns SUCCESS. ERROR, then FAILURE stops at once and returns FAILURE. Three
        // ERRORs return ERROR.
        var status = UploadState.FAILURE
        for (i in 1..3) {
            // Checked before each attempt, so a cancelled job stops retrying.
            coroutineContext.ensureActive()
            try {
                status = upload()
                if (status != UploadState.ERROR) break
            } catch (e: TimeoutCancellationException) {
                Logger.log("$message failed with timeout")
            }
        }
        return status
    }

    private suspend fun uploadCheckinPhotos(record: LocationRecord,
                                            checkin: CheckinData,
                                            uploads: CheckinPendingUploads): Boolean {
        // Iterates over a copy because the loop removes entries from uploads.photos.
        val pending = uploads.photos.toMutableList()
        val fileIds = checkin.fileIds.toMutableList()
        // The mutable copy is assigned back so that id swaps below are saved together with the
        // checkin.
        checkin.fileIds = fileIds
        for(credentials in pending) {
            coroutineContext.ensureActive()
            // QUEUED means the server has no file entry yet, so one must be created before
            // transferring.
            if(credentials.state == UploadState.QUEUED) {
                val created = createCheckinImage(credentials)
                // A failed creation drops this photo and its id, saves, notifies and stops. Photos
                // later in the list stay pending for another run.
                if(created == null) {
                    Logger.log("Failed creating file for $credentials")
                    uploads.photos.remove(credentials)
                    fileIds.remove(credentials.effectiveId)
                    updateCheckinStatus(record, checkin, uploads, true)
                    showOfflineNotification(record, true)
                    return false
                }
                // The local placeholder id is replaced by the server fileId in the same position,
                // keeping the order of the checkin's files.
                val index = fileIds.indexOf(credentials.effectiveId)
                credentials.credentials = created
                fileIds[index] = created.fileId
                credentials.state = UploadState.CREATED
                updateCheckinStatus(record, checkin, uploads, true)
            }
            // Any state other than CREATED at this point is skipped without changing anything.
            if(credentials.state != UploadState.CREATED) continue
            val status = uploadWithRetries("Upload for $credentials")
                { tryCheckinUpload(credentials) }
            if(status != UploadState.SUCCESS) {
                Logger.log("Failed uploading file $credentials for $record")
                uploads.photos.remove(credentials)
                fileIds.remove(credentials.effectiveId)
                updateCheckinStatus(record, checkin, uploads, true)
                showOfflineNotification(record, true)
                return false
            }
            // updateCheckin is false because only the pending list changed on success.
            uploads.photos.remove(credentials)
            updateCheckinStatus(record, checkin, uploads, false)
        }
        return true
    }

    private suspend fun uploadCheckinFormFiles(record: LocationRecord,
                                               checkin: CheckinData,
                                               uploads: CheckinPendingUploads): Boolean {
        val formSubmission = checkin.formSubmission
        // Without a submission (for example, after form creation failed), the pending form files
        // have nothing to bind to and are discarded.
        if (formSubmission == null) {
            if (uploads.formFiles.isNotEmpty()) {
                uploads.formFiles.clear()
                updateCheckinStatus(record, checkin, uploads, false)
            }
            return true
        }
        val pending = uploads.formFiles.toMutableList()
        for(credentials in pending) {
            coroutineContext.ensureActive()
            // Finds the form value that references this file. If none does, the file is dropped
            // without failing the checkin.
            val pair = valueForFile(formSubmission.values, credentials.fileId)
            if (pair == null) {
                Logger.warn(">>>No value for file ${credentials.fileId} in formSubmission, $record")
                uploads.formFiles.remove(credentials)
                updateCheckinStatus(record, checkin, uploads, false)
                continue
            }
            val (fileId, value) = pair
            if(credentials.state == UploadState.QUEUED) {
                // Relies on createCheckinForm having stored the form id earlier in uploadCheckin.
                val formId = formSubmission.formId!!
                val created = createCheckinFormFile(credentials, formId, fileId)
                if(created == null) {
                    Logger.log("Failed creating file for $credentials")
                    uploads.formFiles.remove(credentials)
                    value.tryRemoveValue(credentials.fileId)
                    updateCheckinStatus(record, checkin, uploads, true)
                    // The notification wording depends on whether the failed file was an image.
                    showOfflineNotification(record, credentials.type == FileType.image)
                    return false
                }
                credentials.state = UploadState.CREATED
                // The form value is switched to the server file id before the credentials change,
                // and both are saved together.
                value.tryReplace(credentials.fileId, created.fileId)
                credentials.update(created)
                updateCheckinStatus(record, checkin, uploads, true)
            }
            if(credentials.state != UploadState.CREATED) continue
            val status = uploadWithRetries(">>>Upload for $credentials")
                { tryCheckinFormFileUpload(credentials) }
            when(status) {
                UploadState.SUCCESS -> {
                    uploads.formFiles.remove(credentials)
                    updateCheckinStatus(record, checkin, uploads, false)
                }
                else -> {
                    Logger.log(">>>Failed uploading file $credentials for $record")
                    uploads.formFiles.remove(credentials)
                    // A failed upload also removes the file from the form value, so the submitted
                    // form does not reference a missing file.
                    value.tryRemoveValue(credentials.fileId)
                    updateCheckinStatus(record, checkin, uploads, true)
                    showOfflineNotification(record, credentials.type == FileType.image)
                    return false
                }
            }
        }
        return true
    }

    private suspend fun uploadTaskFormFiles(
        record: LocationRecord,
        formSubmission: FormSubmission,
        uploads: UploadsHolder
    ): Boolean {
        // Works on a copy for the same reason as the checkin loops. Unlike the checkin path,
        // failures here post no offline notification.
        val files = uploads.list.toMutableList()
        for(credentials in files) {
            coroutineContext.ensureActive()
            val pair = valueForFile(formSubmission.values, credentials.fileId)
            // The file is dropped without saving the submission, since nothing in it referenced
            // the file.
            if (pair == null) {
                uploads.list.remove(credentials)
                updateTaskStatus(record, formSubmission, uploads, false)
                continue
            }
            val (fileId, value) = pair
            if(credentials.state == UploadState.QUEUED) {
                val taskId = formSubmission.taskId
                val created = createTaskFormFile(credentials, taskId, fileId)
                if(created == null) {
                    Logger.log("Failed creating file for $credentials")
                    uploads.list.remove(credentials)
                    value.tryRemoveValue(credentials.fileId)
                    updateTaskStatus(record, formSubmission, uploads, true)
                    return false
                }
                credentials.state = UploadState.CREATED
                // The old id is captured before credentials.update, because the form value and the
                // unsent-file row are still keyed by it.
                val previousFileId = credentials.fileId
                value.tryReplace(previousFileId, created.fileId)
                credentials.update(created)
                updateTaskStatus(record, formSubmission, uploads, true)
                // Runs after the status write, so the task database sees the new server id for the
                // file that was previously stored under previousFileId.
                updateUnsentFormFile(formSubmission, credentials, previousFileId)
            }
            if(credentials.state != UploadState.CREATED) continue
            val status = uploadWithRetries("Upload for $credentials")
                { tryTaskFormFileUpload(credentials, formSubmission.taskId) }
            when(status) {
                UploadState.SUCCESS -> {
                    uploads.list.remove(credentials)
                    // The state is set to SUCCESS before the unsent-file update, which then gets a
                    // null id instead of an old one.
                    credentials.state = UploadState.SUCCESS
                    updateTaskStatus(record, formSubmission, uploads, false)
                    updateUnsentFormFile(formSubmission, credentials, null)
                }
                else -> {
                    Logger.log("Failed uploading file $credentials for $record")
                    uploads.list.remove(credentials)
                    value.tryRemoveValue(credentials.fileId)
                    updateTaskStatus(record, formSubmission, uploads, true)
                    return false
                }
            }
        }
        return true
    }

    private fun updateCheckinStatus(record: LocationRecord,
                                    checkin: CheckinData,
                                    uploads: CheckinPendingUploads?,
                                    updateCheckin: Boolean) {
        // Counts the work still to do. Example: 2 photos, 1 form file and a form not yet created
        // give 4.
        var total = uploads?.photos?.size ?: 0
        total += uploads?.formFiles?.size ?: 0
        if(checkin.needsToCreateForm()) total += 1
        // When the flag is false, null is passed in place of the checkin and only the uploads and
        // the count are given to updateCheckin.
        val checkinIn = if(updateCheckin) checkin else null
        dbStorage.updateCheckin(record.id, checkinIn, uploads, total)
        // Sent after every write so that observers can refresh the queue state.
        LocalBroadcastManager.getInstance(get()).sendBroadcast(Intent("com.elralix.xgps.tracker.QUEUED_DOWNLOAD_CHANGED"))
    }

    private fun updateTaskStatus(record: LocationRecord,
                                 formSubmission: FormSubmission,
                                 uploads: UploadsHolder?,
                                 updateSubmission: Boolean) {
        // The count is simply the number of files left in the holder.
        val total = uploads?.list?.size ?: 0
        val submissionIn = if(updateSubmission) formSubmission else null
        dbStorage.updateTask(record.id, submissionIn, uploads, total)
        LocalBroadcastManager.getInstance(get()).sendBroadcast(Intent("com.elralix.xgps.tracker.QUEUED_DOWNLOAD_CHANGED"))
    }

    private fun updateUnsentFormFile(
        formSubmission: FormSubmission,
        credentials: ExtendedUploadCredentials,
        fileId: Long?
    ) = TaskRoomDatabase.getInstance(getService()).taskDao().updateUnsentFormFile(formSubmission.taskId, credentials, fileId)

    private suspend fun uploadCheckin(record: LocationRecord, needsDelay: Boolean): Boolean {
        // localData is optional for checkins, but extData must parse. A JSON error propagates to
        // uploadRecord's declared exception.
        val uploads = record.localData?.let { JsonConverter.fromJson(it, CheckinPendingUploads::class.java) }
        val checkin = JsonConverter.fromJson(record.extData, CheckinData::class.java)
        // Read before createCheckinForm, because that call changes the submission that
        // needsToCreateForm inspects.
        val hadFormCheckin = checkin.needsToCreateForm()
        if(!createCheckinForm(record, checkin, uploads)) {
            notifyCheckinError(record)
            return false
        }
        // Without pending files, creating the form was the whole job. Only a record with neither a
        // form nor files is removed as broken.
        if(uploads == null) {
            if(!hadFormCheckin) {
                Logger.log("Upload initiated for record $record but localData is NULL")
                dbStorage.removeRecord(record.id)
                notifyCheckinError(record)
                return false
            }
            return true
        }
        // Photos are uploaded before form files, and any failure stops the rest of the record.
        if(!uploadCheckinPhotos(record, checkin, uploads)) {
            notifyCheckinError(record)
            return false
        }
        val status = uploadCheckinFormFiles(record, checkin, uploads)
        if(!status) {
            notifyCheckinError(record)
        }
        if(status && needsDelay) {
            // Short pause while the record still reports pending uploads
            delay(3000L)
        }
        return status
    }

    private suspend fun uploadTaskSubmission(record: LocationRecord, needsDelay: Boolean): Boolean {
        val uploads = record.localData?.let { JsonConverter.fromJson(it, UploadsHolder::class.java) }
            ?: return false.also {
                Logger.warn("Upload initiated for record $record but localData is NULL")
                dbStorage.removeRecord(record.id)
            }
        // uploadTaskFormFiles works with this parsed submission.
        val formSubmission = JsonConverter.fromJson(record.extData, FormSubmission::class.java)
        val status = uploadTaskFormFiles(record, formSubmission, uploads)
        if(status && needsDelay) {
            // Short pause while the record still reports pending uploads
            delay(3000L)
        }
        return status
    }

    @Throws(JsonProcessingException::class)
    override suspend fun uploadRecord(recordId: Long): Boolean {
        // A missing record is logged and reported as not uploaded rather than thrown.
        val record = dbStorage.getRecord(recordId)
        if (record == null) {
            Logger.log("Upload initiated for record id = $recordId but no record found in DB")
            return false
        }
        // Whether the short delay is used is decided from the pending count before any upload
        // changes it.
        val needsDelay = record.pendingUploads > 0
        return when(record.event) {
            EventType.checkin -> uploadCheckin(record, needsDelay)
            EventType.task_form_submission -> uploadTaskSubmission(record, needsDelay)
            else -> {
                Logger.log("Offline upload initiated for unsupported event id ${record.event}")
                false
            }
        }
    }

    fun onUploadStateChanged(uploadId: String, state: UploadState) {
        // Resumes any tryUpload waiting on this id with the given state.
        uploadCallbacks[uploadId]?.onStateChanged(state)
        // An upload started from a task form field ("task_form:<taskId>:<fileId>") shows its outcome there.
        if (uploadId.startsWith("task_form:")) CoroutineScope(Dispatchers.IO).launch {
            // The task id is the second colon-separated part: "task_form:42:abc" gives 42, and a
            // non-numeric part makes toInt throw. The write runs in a new IO scope and is not tied
            // to the caller's lifetime.
            TaskRoomDatabase.getInstance(get()).taskDao().updateUploadState(uploadId.split(':')[1].toInt(), uploadId, state)
        }
    }
}
