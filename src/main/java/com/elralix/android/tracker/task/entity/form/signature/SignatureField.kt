/*
 * Configures a signature field as a single image file. Each new upload is stored as the only id of
 * a SignatureValue, and the inherited check then allows at most that one id.
 */
package com.elralix.android.tracker.task.entity.form.signature

import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField
import com.elralix.android.tracker.task.entity.form.file.AbstractFileValue
import com.elralix.android.tracker.upload.entity.FileType

/**
 * A field holding one signature image, drawn in SignActivity.
 */
class SignatureField : AbstractFileField() {

    override fun getType() = FieldType.signature

    override val allowedFileType get() = FileType.image
    override val maxAllowedFiles get() = 1

    /**
     * A new signature replaces the previous one.
     */
    override fun addUpload(old: AbstractFileValue?, c: ExtendedUploadCredentials): AbstractFileValue {
        // Null, or a value of another class, gives a fresh SignatureValue.
        val value = old as? SignatureValue ?: SignatureValue()
        // Any earlier id is overwritten rather than kept alongside the new one.
        value.fileId = c.fileId
        return value
    }
}
