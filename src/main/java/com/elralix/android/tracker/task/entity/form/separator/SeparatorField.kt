/*
 * Declares the separator field type together with a validity check that never fails.
 */
package com.elralix.android.tracker.task.entity.form.separator

import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.upload.entity.FileInfo

/**
 * A visual separator (label and description only); any value passes.
 */
class SeparatorField : FormField<SeparatorValue>() {

    override fun getType() = FieldType.separator

    /**
     * Returns true even when required is set, so a required separator still passes.
     */
    override fun isValid(value: SeparatorValue, fieldFiles: List<FileInfo>, uploads: List<ExtendedUploadCredentials>) = true
}
