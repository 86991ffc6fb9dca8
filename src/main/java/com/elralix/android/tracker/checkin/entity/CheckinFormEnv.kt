/*
 * Gives a checkin's form context to code that works through FormEnvironment. The form is read from
 * the selected form info, while uploads, files and local field values are holders that can be
 * replaced. Equality and hashing cover all four values, so two environments match only when every
 * holder and the form info are equal.
 */
package com.elralix.android.tracker.checkin.entity

import app.tracker.FormEnvironment
import com.elralix.android.tracker.task.entity.file.FilesHolder
import com.elralix.android.tracker.task.entity.file.UploadsHolder
import com.elralix.android.tracker.task.entity.form.Form
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import com.elralix.android.tracker.task.entity.form.SelectedFormInfo

class CheckinFormEnv(override var uploads: UploadsHolder?,

                     override var files: FilesHolder?,

                     val formInfo: SelectedFormInfo,

                     override var localFields: LocalFieldValues?) : FormEnvironment {

    /**
     * This is looked up through formInfo on each access, so it follows whatever form that info
     * holds at the time.
     */
    override val form: Form? get() = formInfo.form

    /**
     * Submission is allowed without any condition.
     */
    override fun isFormSubmissionAllowed(): Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing the exact class means an instance of a subclass is never equal to this one.
        if (javaClass != other?.javaClass) return false

        other as CheckinFormEnv

        if (uploads != other.uploads) return false
        if (files != other.files) return false
        if (formInfo != other.formInfo) return false
        if (localFields != other.localFields) return false

        return true
    }

    override fun hashCode(): Int {
        // A null holder adds 0, and fields are mixed with 31 in the same order that equals checks
        // them.
        var result = uploads?.hashCode() ?: 0
        result = 31 * result + (files?.hashCode() ?: 0)
        result = 31 * result + formInfo.hashCode()
        result = 31 * result + (localFields?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
            "CheckinFormEnv(formInfo=$formInfo, uploads=$uploads, files=$files, localFields=$localFields)"
}
