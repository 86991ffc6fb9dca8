package com.elralix.android.tracker.task.entity.form.file

import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.upload.entity.FileInfo
import com.elralix.android.tracker.upload.entity.FileType
import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * A form field whose value is a set of files (file, photo, signature).
 */
abstract class AbstractFileField : FormField<AbstractFileValue>() {

    /**
     * These limits are kept out of JSON; each subclass derives them from its own properties or
     * fixes them.
     */
    @get:JsonIgnore
    abstract val allowedFileType: FileType

    /** Lower-case extensions without the dot; empty accepts every extension. */
    @get:JsonIgnore
    open val allowedFileExtensions: List<String> get() = emptyList()

    /**
     * By default there is no size limit: 0 up to Long.MAX_VALUE bytes.
     */
    @get:JsonIgnore
    open val maxAllowedFileSize: Long get() = Long.MAX_VALUE

    @get:JsonIgnore
    open val minAllowedFileSize: Long get() = 0

    @get:JsonIgnore
    abstract val maxAllowedFiles: Int

    /**
     * Returns the value that also holds the file of the new upload c; old may be null.
     */
    abstract fun addUpload(old: AbstractFileValue?, c: ExtendedUploadCredentials): AbstractFileValue

    /**
     * Each id must be a file of this field or one of its uploads, and there may be at most
     * maxAllowedFiles of them; a required field needs at least one.
     */
    override fun isValid(value: AbstractFileValue, fieldFiles: List<FileInfo>, uploads: List<ExtendedUploadCredentials>): Boolean {
        val ids = value.getFileIdValues()
        // An empty optional value passes, because all() over no ids is true.
        if (required && ids.isEmpty()) return false
        if (ids.size > maxAllowedFiles) return false
        // Each id must belong to a server file of this field or to an upload. Duplicate ids each
        // count toward maxAllowedFiles, so with a limit of 1 two ids fail.
        return ids.all { id -> fieldFiles.any { it.id == id } || uploads.any { it.fileId == id } }
    }
}
