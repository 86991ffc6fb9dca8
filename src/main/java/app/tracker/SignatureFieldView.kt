/*
 * Renders a signature form field: previews of uploaded signatures, the state of pending uploads,
 * and the Add, Erase and Repeat buttons. bindRest casts the field and calls bindSignatureField,
 * which draws uploaded files, then pending uploads, then sets button visibility by comparing the
 * file count with the field's limit. Clicks submit a new signature, schedule removal of the
 * current value's file, or drop the last pending upload's credentials. Repeat depends on
 * lastCredentials, which only bindPendingUploads sets, so it does nothing until a bind has seen a
 * pending upload.
 */
package app.tracker

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField
import com.elralix.android.tracker.task.entity.form.signature.SignatureField
import com.elralix.android.tracker.task.entity.form.signature.SignatureValue
import com.elralix.android.tracker.upload.entity.UploadState
import com.elralix.xgps.tracker.R
import java.util.Locale

class SignatureFieldView(
    view: View,
    localFields: LocalFieldValues,
    adapter: FormAdapterBase,
) : SignatureFieldBase(view, localFields, adapter) {

    /**
     * ViewBinding for accessing views inside of this layout
     */
    private val binding = SignatureFieldBinding.bind(view)
    /**
     * Holds the last pending upload seen while binding; it stays null, and Repeat does nothing,
     * until one is bound.
     */
    private var lastCredentials: ExtendedUploadCredentials? = null

    init {
        binding.addSignButton.onClickDebounce { onAddSignClick() }
        binding.eraseButton.onClickDebounce { onEraseClick() }
        binding.repeatButton.onClickDebounce { onRepeatClick() }
    }

    private fun applyAddIcon() {
        val drawableAddSign = VectorDrawableCompat.create(
            context.resources, R.drawable.ic_add, null
        )
        binding.addSignButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawableAddSign, null, null, null
        )
    }

    private fun bindUploadedFiles() {
        // Each file with a download URL overwrites the status and preview, so the last such file
        // wins. Repeat is hidden for every file, even one without a URL.
        pendingFiles.forEach { uploadedFile ->
            if (uploadedFile.downloadUrl != null) {
                binding.statusText.text = context.getString(R.string.formUploadStatusSuccess)
                    .uppercase(Locale.getDefault())
                binding.statusText.setTextColor(
                    ContextCompat.getColor(context, R.color.icon_task_green)
                )
                Glide.with(context)
                    .load(uploadedFile.downloadUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions()).centerCrop().into(binding.preview)
            }
            binding.repeatButton.visibility = View.INVISIBLE
        }
    }

    private fun bindPendingUploads() {
        // This runs after bindUploadedFiles, so pending state replaces any success text and
        // preview. lastCredentials ends as the final element.
        uploadCredentialsForValue.forEach { uploadCredentials ->
            lastCredentials = uploadCredentials
            val fileUrl = uploadCredentials.localFileData.previewUri
            binding.statusText.text = context.getString(uploadCredentials.state.stringId)
                .uppercase(Locale.getDefault())
            binding.statusText.setTextColor(
                ContextCompat.getColor(
                    context,
                    uploadCredentials.state.colorId
                )
            )
            // Repeat is offered only for a failed upload.
            binding.repeatButton.visibility =
                if (uploadCredentials.state == UploadState.ERROR) View.VISIBLE
                else View.INVISIBLE
            // A null or empty preview URI leaves the previous preview in place.
            if (!TextUtils.isEmpty(fileUrl))
                Glide.with(context)
                    .load(fileUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions()).centerCrop().into(binding.preview)
        }
    }

    private fun onAddSignClick() {
        // If submission is not allowed, the else branch shows a toast. If it is allowed but
        // offline upload is not, a no-connection toast shows. Otherwise a confirmation comes
        // first.
        if (formEnv.isFormSubmissionAllowed())
            // Check if we are offline
            if (!isOfflineUploadAllowed) {
                Toast.makeText(
                    context,
                    context.getString(R.string.formUploadErrorNoConnection),
                    Toast.LENGTH_LONG
                ).show()
                return
            } else
                ConfirmDialogs.confirm(context) {
                    // A null field ends the confirm lambda without submitting.
                    adapter.submit((field as SignatureField?) ?: return@confirm)
                }
        else {
            Toast.makeText(
                context,
                R.string.formUploadErrorAddSignToFinishedTask,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun showAddButtonOnly() {
        binding.addSignButton.visibility = View.VISIBLE
        // The button stays visible but only takes clicks while submission is allowed.
        binding.addSignButton.isClickable = formEnv.isFormSubmissionAllowed()
        binding.eraseButton.visibility = View.INVISIBLE
        binding.statusText.visibility = View.INVISIBLE
        binding.repeatButton.visibility = View.INVISIBLE
        // Resource 0 clears any preview drawn by the earlier bind steps.
        binding.preview.setImageResource(0)
    }

    protected fun bindSignatureField(field: SignatureField) {
        bindUploadedFiles()
        bindPendingUploads()
        applyAddIcon()
        // Show the Add button while fewer files than allowed are uploaded or pending
        if (pendingFiles.size + uploadCredentialsForValue.size < field.maxAllowedFiles) {
            // With maxAllowedFiles 1 and no files, 0 < 1 holds, so only Add shows. With one
            // uploaded file, 1 < 1 fails and the else branch runs.
            showAddButtonOnly()
        } else {
            // GONE frees Add's space, while the other buttons use INVISIBLE and keep theirs.
            binding.addSignButton.visibility = View.GONE
            binding.eraseButton.visibility =
                if (formEnv.isFormSubmissionAllowed()) View.VISIBLE else View.INVISIBLE
            binding.statusText.visibility = View.VISIBLE
        }
    }

    /**
     * Loading state has no visual effect here.
     */
    override fun setLoading(isLoading: Boolean) {}

    /**
     * A field that is not a SignatureField throws ClassCastException here.
     */
    override fun bindRest(field: AbstractFileField) =
        bindSignatureField(field as SignatureField)

    fun onEraseClick() {
        (value as SignatureValue?)?.fileId?.let {
            scheduleRemove(it)
        }
    }

    fun onRepeatClick() {
        val lastCredentials = lastCredentials ?: return
        // It removes only the credentials recorded by the latest bind.
        removeCredentials(lastCredentials.fileId)
    }
}
