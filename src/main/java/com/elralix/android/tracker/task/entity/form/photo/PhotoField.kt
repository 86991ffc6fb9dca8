/*
 * Configures a photo field as images with up to maxFiles ids, keeping the base class defaults of
 * any extension and any size. Uploads are appended to a PhotoValue, and the inherited check
 * applies the count and id rules.
 */
package com.elralix.android.tracker.task.entity.form.photo

import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField
import com.elralix.android.tracker.task.entity.form.file.AbstractFileValue
import com.elralix.android.tracker.upload.entity.FileType

/**
 * A field for up to maxFiles photos.
 */
class PhotoField : AbstractFileField() {
    var maxFiles: Int = 1

    override fun getType() = FieldType.photo

    override val allowedFileType get() = FileType.image
    override val maxAllowedFiles get() = maxFiles

    override fun addUpload(old: AbstractFileValue?, c: ExtendedUploadCredentials): AbstractFileValue {
        // Null, or anything other than a PhotoValue, is replaced by a new empty one before the id
        // is appended once. With maxFiles 1, a second upload gives two ids, which the count check
        // then rejects.
        val value = old as? PhotoValue ?: PhotoValue()
        if (!value.value.contains(c.fileId)) value.value.add(c.fileId)
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        return maxFiles == (other as PhotoField).maxFiles
    }

    override fun hashCode() = 31 * super.hashCode() + maxFiles

    override fun toString() = "PhotoField{maxFiles=$maxFiles} " + super.toString()
}
