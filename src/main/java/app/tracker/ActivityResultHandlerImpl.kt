/*
 * Each pick or capture first stores a TaskFormFilePickRequest in pendingRequest, then starts a
 * picker or SignActivity. The result that reaches onOtherActivityResult is handed to that request.
 * A signature comes back as a file path and is turned into a ChosenImage by hand.
 */
package app.tracker

import android.content.Intent
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.activity.SignActivity
import com.elralix.android.tracker.task.entity.Task
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField
import com.elralix.android.tracker.task.entity.form.signature.SignatureField
import com.elralix.android.tracker.task.form.TaskFormActivity
import com.elralix.android.tracker.task.form.TaskFormFilePickRequest
import com.elralix.android.tracker.upload.FilePickRequest
import com.elralix.android.tracker.upload.entity.FileType
import com.kbeanie.multipicker.api.FilePicker
import com.kbeanie.multipicker.api.entity.ChosenImage
import java.io.File

/**
 * Starts the pickers for the file fields of a task form and hands their results to a
 * TaskFormFilePickRequest: any file (file fields), a camera photo (photo fields) or a signature
 * drawn in SignActivity (signature fields).
 */
class ActivityResultHandlerImpl(private val activity: TaskFormActivity) : UploadPickerController(activity) {

    /**
     * The picker reports chosen files to this controller, which is registered as its callback.
     */
    private val filePicker = FilePicker(activity).also { it.setCallback(this) }

    override fun getRequestClass(): Class<out FilePickRequest> = TaskFormFilePickRequest::class.java

    override fun onOtherActivityResult(requestCode: Int, data: Intent?) {
        when (requestCode) {
            // The file picker's own result goes back to filePicker, which reads the intent and
            // reports to its callback.
            FilePicker.REQUEST_CODE -> filePicker.submit(data)
            // A result without intent or SIGN_PATH extra is ignored and leaves pendingRequest as
            // it was.
            REQUEST_SIGN -> onSignature(data?.getStringExtra("SIGN_PATH") ?: return)
        }
    }

    private fun onSignature(path: String) {
        // With no pending request, or no running TrackingService, the signature is dropped; in the
        // second case the pending request is kept.
        val request = pendingRequest ?: return
        val service = TrackingService.instance ?: return
        val file = File(path)
        // The drawn signature is described as a successfully chosen PNG image, so the request can
        // take it through onImageChosen.
        val image = ChosenImage()
        image.displayName = file.name
        image.size = file.length()
        image.originalPath = path
        image.mimeType = "image/png"
        image.extension = "png"
        image.isSuccess = true
        request.onImageChosen(service, file.name, image)
        // Cleared after the hand-over so that a second signature result cannot reach the same
        // request.
        pendingRequest = null
    }

    override fun refreshUi() {}

    override fun clearPicker() {}

    fun pickFile(field: AbstractFileField, task: Task) {
        pendingRequest = TaskFormFilePickRequest(field, task.id)
        if (field.allowedFileType == FileType.image) imagePicker.pickImage() else filePicker.pickFile()
    }

    fun captureFile(field: AbstractFileField, task: Task) {
        // Picked names of photos and signatures are replaced by generated ones.
        pendingRequest = TaskFormFilePickRequest(field, task.id, keepName = false)
        if (field is SignatureField) {
            activity.startActivityForResult(Intent(activity, SignActivity::class.java), REQUEST_SIGN)
        } else {
            setPickerPath(cameraPicker.pickImage())
        }
    }

    fun viewFile(field: AbstractFileField, task: Task) {
        // Only the first stored file of the field is opened; nothing happens when the task has no
        // files, none for this field, or no download URL.
        task.files?.forField(field.id)?.firstOrNull()?.downloadUrl?.let { activity.openUrl(it) }
    }

    fun removeFile(field: AbstractFileField, task: Task) {
        val request = pendingRequest as? TaskFormFilePickRequest ?: return
        // Only a pick for this same task and field is forgotten, so onSignature ignores a later
        // result; picks for other fields stay pending.
        if (request.taskId == task.id && request.field.id == field.id) pendingRequest = null
    }

    private companion object {
        /**
         * Must differ from FilePicker.REQUEST_CODE, or the file-picker branch in
         * onOtherActivityResult would take signature results.
         */
        const val REQUEST_SIGN = 9778
    }
}
