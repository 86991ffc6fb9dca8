package app.tracker

import android.content.Intent
import com.elralix.android.tracker.checkin.form.CheckinFormActivity
import com.elralix.android.tracker.checkin.form.CheckinFormFilePickRequest
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField
import com.elralix.android.tracker.upload.FilePickRequest
import com.elralix.android.tracker.upload.entity.FileType

/**
 * File picking for the check-in form: a pick is remembered as a CheckinFormFilePickRequest for its
 * form and field, and the form rows are redrawn after a pick.
 */
class CheckinFormPickerController(private val activity: CheckinFormActivity) : UploadPickerController(activity),
    FormFileListener {

    /**
     * Picks made here are CheckinFormFilePickRequest, so onFileRemoved can match a pending pick by
     * form id and field id.
     */
    override fun getRequestClass(): Class<out FilePickRequest> = CheckinFormFilePickRequest::class.java

    /**
     * Results for any other request code are ignored.
     */
    override fun onOtherActivityResult(requestCode: Int, data: Intent?) {}

    override fun refreshUi() {
        // Redraws every row, because a pick can change any file field; with no adapter set yet
        // nothing happens.
        activity.binding.fieldList.adapter?.notifyDataSetChanged()
    }

    override fun clearPicker() {
        // Forgets the pending pick only; the rows are not redrawn.
        pendingRequest = null
    }

    /** Picks an existing image from the gallery. */
    override fun onFileAdded(formId: Int, field: AbstractFileField) {
        pendingRequest = CheckinFormFilePickRequest(formId, field)
        imagePicker.pickImage()
    }

    /** Takes a new photo; its picked name is replaced by a generated one. */
    override fun onFileSelected(formId: Int, field: AbstractFileField) {
        pendingRequest = CheckinFormFilePickRequest(formId, field, keepName = false)
        // Only image fields open the camera, and the path it returns goes to setPickerPath; other
        // file types use the image picker.
        if (field.allowedFileType == FileType.image) setPickerPath(cameraPicker.pickImage())
        else imagePicker.pickImage()
    }

    /**
     * Changing a file starts the same gallery pick as adding one.
     */
    override fun onFileChanged(formId: Int, field: AbstractFileField) = onFileAdded(formId, field)

    /** Drops a pending pick for this form and field. */
    override fun onFileRemoved(formId: Int, field: AbstractFileField) {
        // With no pending pick, or one of another type, nothing is dropped.
        val request = pendingRequest as? CheckinFormFilePickRequest ?: return
        // Fields are matched by id, not by instance, so a re-created field object still matches.
        if (request.formId == formId && request.field.id == field.id) pendingRequest = null
    }
}
