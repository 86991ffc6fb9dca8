/*
 * Models a form field of unknown type: it reports FieldType._unknown, and isValid returns false
 * for every value, file list and upload list.
 */
package com.elralix.android.tracker.task.entity.form

import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.upload.entity.FileInfo

class UnknownField : FormField<UnknownValue>() {
    override fun getType(): FieldType {
        return FieldType._unknown
    }

    override fun isValid(value: UnknownValue, fieldFiles: List<FileInfo>, uploads: List<ExtendedUploadCredentials>): Boolean {
        return false
    }
}
