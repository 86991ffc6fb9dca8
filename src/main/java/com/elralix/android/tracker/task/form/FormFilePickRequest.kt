/*
 * Base pick request for form file fields, which takes its extension and size limits from the given
 * field.
 */
package com.elralix.android.tracker.task.form

import androidx.annotation.Keep
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField
import com.elralix.android.tracker.upload.FilePickRequest

abstract class FormFilePickRequest(
        @Keep var field: AbstractFileField,
        keepName: Boolean = true
) : FilePickRequest(keepName) {
    /**
     * These are read once at construction, so reassigning field later does not change the limits.
     */
    override val allowedFileExtensions = field.allowedFileExtensions
    override val maxAllowedFileSize = field.maxAllowedFileSize
    override val minAllowedFileSize = field.minAllowedFileSize
}
