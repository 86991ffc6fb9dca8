/*
 * Renders a file form field as three parts: a hint line with allowed types and size range, rows
 * for pendingFiles, and rows for uploadCredentialsForValue, plus an add-file button. The base
 * class calls bindRest, which casts to FileField and redraws all parts in turn. Each row holder
 * remembers its ids from bind, and its click handlers call base-class methods such as
 * scheduleRemove, scheduleCancel and removeCredentials. Delete clicks then call
 * adapter.notifyDataSetChanged, so the adapter rebinds this view and the lists are drawn again
 * from the base-class state.
 */
package app.tracker

import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField
import com.elralix.android.tracker.task.entity.form.file.FileField
import com.elralix.android.tracker.upload.entity.FileInfo
import com.elralix.android.tracker.upload.entity.UploadState
import com.elralix.xgps.tracker.R
import java.util.Locale

class FileFieldView(
    view: View,
    localFields: LocalFieldValues,
    adapter: FormAdapterBase
) : SignatureFieldBase(view, localFields, adapter) {

    /**
     * Created once from the view's context and reused for every inflated row.
     */
    private val inflater = LayoutInflater.from(context())

    private val binding = TaskFormFileLayoutBinding.bind(view)

    init {
        binding.addFileButton.onClickDebounce {
            requestUpload()
        }
    }

    private fun renderUploadedFiles() {
        // The container is cleared first, so a repeated bind replaces the rows instead of adding
        // duplicates.
        binding.uploadedFilesContainer.removeAllViews()
        for (file in pendingFiles) {
            val item = inflater.inflate(R.layout.task_form_file_upload_item, binding.uploadsContainer, false)
            val itemBinding = UploadedFileItem(item)
            itemBinding.bind(file)
            // The holder is stored in the row's tag, which keeps it tied to that view.
            item.tag = itemBinding
            binding.uploadedFilesContainer.addView(item)
        }
    }

    private fun renderFileHints() {
        binding.hintsView.visibility = View.VISIBLE

        val builder = StringBuilder()
        (field as? FileField)?.allowedExtensions?.let {
            builder.append(context().getString(R.string.formFileAllowedTypes, it.joinToString(", ")))
            builder.append("  ")
        }

        // Both bounds fall back to -1 when the field is not a FileField or the value is null; the
        // range is written as "min ... max".
        val maxFileSize = (field as? FileField)?.maxFileSize ?: -1
        val minFileSize = (field as? FileField)?.minFileSize ?: -1

        builder.append(context().getString(R.string.formFileAllowedSize, "${formatFileSize(minFileSize)} ... ${formatFileSize(maxFileSize)}"))

        // The text is parsed as HTML, so markup in the format strings is rendered.
        binding.hintsView.text = Html.fromHtml(builder.toString(), 0)
    }

    private fun renderUploadCredentials() {
        binding.uploadsContainer.removeAllViews()

        for (upload in uploadCredentialsForValue) {
            val item = inflater.inflate(R.layout.task_form_file_upload_item, binding.uploadsContainer, false)
            val itemBinding = UploadCredentialItem(item)
            itemBinding.bind(upload)
            item.tag = itemBinding
            binding.uploadsContainer.addView(item)
        }
    }

    private fun requestUpload() {
        // Without that permission, only a long toast is shown and no upload starts.
        if (!isOfflineUploadAllowed) {
            Toast.makeText(context(), context().getString(R.string.formUploadErrorNoConnection), Toast.LENGTH_LONG).show()
        } else {
            ConfirmDialogs.confirm(context()) {
                // The upload starts only if the field is still a FileField when the user confirms;
                // otherwise the lambda returns quietly.
                val field = (field as? FileField) ?: return@confirm
                adapter.uploadFile(field)
            }
        }
    }

    protected fun bindFileField(field: FileField) {
        renderFileHints()
        renderUploadedFiles()
        renderUploadCredentials()

        binding.addFileButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ResourcesCompat.getDrawable(context().resources, R.drawable.ic_add_file, null), null, null, null)

        // The button shows only when submission is allowed and the total count is below the limit;
        // for example, 2 pending and 1 uploading with a maximum of 3 gives 3 < 3, which is false,
        // so it is hidden.
        binding.addFileButton.visibility = if (formEnv.isFormSubmissionAllowed() &&
            pendingFiles.size + uploadCredentialsForValue.size < field.maxAllowedFiles)
            View.VISIBLE else View.GONE
    }

    override fun bindRest(field: AbstractFileField) {
        // The cast is unchecked: any other AbstractFileField subtype throws ClassCastException.
        bindFileField(field as FileField)
    }

    /**
     * Each row holder sets its listeners once in init, and they read fields that bind updates.
     */
    inner class UploadedFileItem(view: View) {
        private val binding = TaskFormFileUploadItemBinding.bind(view)

        private var fileId = 0L
        private var downloadUrl: String? = null

        init {
            binding.listItem.onClickDebounce {
                // A click does nothing when the file has no download URL.
                downloadUrl?.let {
                    context().openUrl(it)
                }
            }
            binding.deleteButton.onClickDebounce {
                // notifyDataSetChanged makes the adapter rebind this view, so the removal shows up
                // in the redrawn lists.
                scheduleRemove(fileId)
                adapter.notifyDataSetChanged()
            }
        }

        fun bind(model: FileInfo) {
            fileId = model.id
            downloadUrl = model.downloadUrl

            val fileSize = formatFileSize(model.size.toInt())
            binding.name.text = model.name
            binding.size.text = fileSize
            binding.icon.setImageResource(R.drawable.file_placeholder)
            binding.status.text = context().getString(R.string.formUploadStatusSuccess).uppercase(Locale.getDefault())
            binding.status.setTextColor(ContextCompat.getColor(context(), R.color.icon_task_green))
            // INVISIBLE keeps the button's space in the row layout, unlike GONE.
            binding.deleteButton.visibility = if (formEnv.isFormSubmissionAllowed()) View.VISIBLE else View.INVISIBLE
        }
    }

    inner class UploadCredentialItem(view: View) {
        private val binding = TaskFormFileUploadItemBinding.bind(view)

        private var uploadId: String? = null
        private var fileId = 0L

        private var fileUri: String? = null

        init {
            binding.listItem.onClickDebounce {
                fileUri?.let { openFile(it) }
            }

            binding.deleteButton.onClickDebounce {
                // The cancel is scheduled only when an upload id is known, but the adapter is
                // notified either way.
                uploadId?.let { scheduleCancel(it, fileId) }
                adapter.notifyDataSetChanged()
            }

            binding.repeatButton.onClickDebounce {
                // A retry removes the stored credentials for this fileId; this handler does not
                // notify the adapter.
                if (uploadId != null) removeCredentials(fileId)
            }
        }

        fun bind(model: ExtendedUploadCredentials) {
            uploadId = model.uploadId
            fileId = model.fileId
            fileUri = model.localFileData.fileUri

            binding.name.text = model.localFileData.fileName
            binding.size.text = formatFileSize(model.localFileData.size.toInt())
            binding.status.text = context().getString(model.state.stringId).uppercase(Locale.getDefault())
            binding.status.setTextColor(ContextCompat.getColor(context(), model.state.colorId))
            // The retry button appears only for uploads in the ERROR state.
            binding.repeatButton.visibility = if (model.state == UploadState.ERROR) View.VISIBLE else View.GONE
            binding.deleteButton.visibility = if (formEnv.isFormSubmissionAllowed()) View.VISIBLE else View.INVISIBLE

            // The placeholder icon stays unless previewUri is non-empty; TextUtils.isEmpty treats
            // both null and "" as empty.
            binding.icon.setImageResource(R.drawable.file_placeholder)
            model.localFileData.previewUri.let {
                if (!TextUtils.isEmpty(it)) {
                    // Glide loads the preview into the icon, centre-cropped with a cross-fade, and
                    // shows an image placeholder while it loads.
                    Glide.with(context())
                        .load(it)
                        .placeholder(ContextCompat.getDrawable(context(), R.drawable.file_image_placeholder))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions())
                        .centerCrop()
                        .into(binding.icon)
                }
            }
        }
    }
}
