/*
 * Renders a photo form field as a list of rows built from task_form_file_upload_item. Entries of
 * pendingFiles come first, marked with the success status. They are followed by the upload
 * entries, each showing its own state text, colour and a retry button in the error state. The base
 * class supplies the field, these lists and the removal and cancel actions; bindRest rebuilds all
 * rows on each call. The add button hands the field to the adapter's submit, but only while
 * offline upload is allowed.
 */
package app.tracker

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField
import com.elralix.android.tracker.task.entity.form.photo.PhotoField
import com.elralix.android.tracker.upload.entity.UploadState
import com.elralix.xgps.tracker.R
import java.util.Locale

/**
 * Photo field row: the photos already stored and those being uploaded, each with a preview and a
 * delete button, and a button that takes a new photo while the field has room for one.
 */
class PhotoFieldView(
    view: View,
    localFields: LocalFieldValues,
    adapter: FormAdapterBase
) : SignatureFieldBase(view, localFields, adapter) {

    private val inflater = LayoutInflater.from(context)
    private val addPhotoButton: Button = view.findViewById(R.id.addPhotoButton)
    private val photosContainer: LinearLayout = view.findViewById(R.id.photosContainer)

    init {
        addPhotoButton.onClickDebounce { requestPhoto() }
    }

    private fun requestPhoto() {
        // Without offline upload allowed, the user gets a toast and nothing is submitted. A null
        // field also ends the request silently.
        if (!isOfflineUploadAllowed) {
            Toast.makeText(context, R.string.formUploadErrorNoConnection, Toast.LENGTH_LONG).show()
            return
        }
        adapter.submit(field as PhotoField? ?: return)
    }

    override fun bindRest(field: AbstractFileField) {
        field as PhotoField
        val submissionAllowed = formEnv.isFormSubmissionAllowed()
        // All rows are removed first, so repeated binds do not duplicate them.
        photosContainer.removeAllViews()
        for (file in pendingFiles) {
            val item = inflater.inflate(R.layout.task_form_file_upload_item, photosContainer, false)
            val binding = TaskFormFileUploadItemBinding.bind(item)
            binding.name.text = file.name
            binding.size.text = formatFileSize(file.size.toInt())
            binding.status.text = context.getString(R.string.formUploadStatusSuccess).uppercase(Locale.getDefault())
            binding.status.setTextColor(ContextCompat.getColor(context, R.color.icon_task_green))
            binding.repeatButton.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the row layout the same whether or not deletion is
            // allowed.
            binding.deleteButton.visibility = if (submissionAllowed) View.VISIBLE else View.INVISIBLE
            binding.deleteButton.onClickDebounce { scheduleRemove(file.id) }
            binding.icon.setImageResource(R.drawable.file_image_placeholder)
            // Files without a download URL keep the placeholder icon and do not react to clicks on
            // the row.
            file.downloadUrl?.let { url ->
                binding.listItem.onClickDebounce { showImage(url) }
                Glide.with(context).load(url).placeholder(R.drawable.file_image_placeholder).centerCrop().into(binding.icon)
            }
            photosContainer.addView(item)
        }
        val uploads = uploadCredentialsForValue
        for (upload in uploads) {
            val item = inflater.inflate(R.layout.task_form_file_upload_item, photosContainer, false)
            val binding = TaskFormFileUploadItemBinding.bind(item)
            binding.name.text = upload.localFileData.fileName
            binding.size.text = formatFileSize(upload.localFileData.size.toInt())
            binding.status.text = context.getString(upload.state.stringId).uppercase(Locale.getDefault())
            binding.status.setTextColor(ContextCompat.getColor(context, upload.state.colorId))
            // The retry button shows only for ERROR uploads. Tapping it calls removeCredentials
            // with the upload's file id.
            binding.repeatButton.visibility = if (upload.state == UploadState.ERROR) View.VISIBLE else View.GONE
            binding.repeatButton.onClickDebounce { removeCredentials(upload.fileId) }
            binding.deleteButton.visibility = if (submissionAllowed) View.VISIBLE else View.INVISIBLE
            binding.deleteButton.onClickDebounce { scheduleCancel(upload.uploadId, upload.fileId) }
            binding.listItem.onClickDebounce { showImage(upload.localFileData.fileUri) }
            binding.icon.setImageResource(R.drawable.file_image_placeholder)
            // The preview image is preferred, and the full file is used when there is none. If
            // both are empty, the placeholder stays.
            val preview = upload.localFileData.previewUri ?: upload.localFileData.fileUri
            if (!TextUtils.isEmpty(preview))
                Glide.with(context).load(preview).placeholder(R.drawable.file_image_placeholder).centerCrop().into(binding.icon)
            photosContainer.addView(item)
        }
        // With maxAllowedFiles 3, two pending files and one upload make 3, so the button is
        // hidden. It is also hidden whenever form submission is not allowed.
        addPhotoButton.visibility = if (submissionAllowed &&
            pendingFiles.size + uploads.size < field.maxAllowedFiles) View.VISIBLE else View.GONE
    }
}
