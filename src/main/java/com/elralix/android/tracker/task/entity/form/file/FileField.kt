/*
 * Configures a general file field from plain settings and maps them onto the limits its base class
 * exposes: the file type, extensions folded to lower case, sizes widened to Long, and a file
 * count. New uploads are appended to a FileValue. The inherited check compares the number of ids
 * with maxFiles and requires each id to belong to the field's files or uploads.
 */
package com.elralix.android.tracker.task.entity.form.file

import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.upload.entity.FileType

/**
 * A field for arbitrary files, limited by extension, size (bytes) and count.
 */
class FileField : AbstractFileField() {
    /**
     * Null and an empty list both mean that no extension limit applies.
     */
    var allowedExtensions: List<String>? = null
    var maxFileSize: Int = Int.MAX_VALUE
    var minFileSize: Int = 0
    var maxFiles: Int = 1

    override fun getType() = FieldType.file

    override val allowedFileType get() = FileType.file
    /**
     * For example ["PDF", "Jpg"] becomes ["pdf", "jpg"].
     */
    override val allowedFileExtensions get() = allowedExtensions?.map { it.lowercase() } ?: emptyList()
    override val maxAllowedFileSize get() = maxFileSize.toLong()
    override val minAllowedFileSize get() = minFileSize.toLong()
    override val maxAllowedFiles get() = maxFiles

    override fun addUpload(old: AbstractFileValue?, c: ExtendedUploadCredentials): AbstractFileValue {
        // A null old value, or one of another class, starts a new empty FileValue. An id already
        // held is not added twice, and the count limit is not checked here.
        val value = old as? FileValue ?: FileValue()
        if (!value.value.contains(c.fileId)) value.value.add(c.fileId)
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as FileField

        if (allowedExtensions != other.allowedExtensions) return false
        if (maxFileSize != other.maxFileSize) return false
        if (minFileSize != other.minFileSize) return false
        if (maxFiles != other.maxFiles) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (allowedExtensions?.hashCode() ?: 0)
        // The Int settings are added straight into the hash, matching the fields that equals
        // compares.
        result = 31 * result + maxFileSize
        result = 31 * result + minFileSize
        result = 31 * result + maxFiles
        return result
    }

    override fun toString() = "FileField{allowedExtensions=$allowedExtensions, maxFileSize=$maxFileSize, minFileSize=$minFileSize, maxFiles=$maxFiles} " + super.toString()
}
