package app.tracker

import com.elralix.android.tracker.task.entity.file.FilesHolder
import com.elralix.android.tracker.task.entity.file.UploadsHolder
import com.elralix.android.tracker.task.entity.form.Form
import com.elralix.android.tracker.task.entity.form.LocalFieldValues

/**
 * What a form is filled in for (a task or a check-in): the form, the values entered so far, the
 * files already stored and the uploads in progress.
 */
interface FormEnvironment {
    /**
     * When null, the form list is empty and validate returns false.
     */
    val form: Form?
    var localFields: LocalFieldValues?
    var files: FilesHolder?
    var uploads: UploadsHolder?

    fun isFormSubmissionAllowed(): Boolean
}
