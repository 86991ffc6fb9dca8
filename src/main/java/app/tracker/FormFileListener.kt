package app.tracker

import com.elralix.android.tracker.task.entity.form.file.AbstractFileField

/**
 * Receives the file actions of a form's file fields, with the id of the form they belong to (-1
 * when the form has none yet).
 */
interface FormFileListener {
    /**
     * Every method gets the formId, so a pending pick can be matched back to its form, -1
     * included.
     */
    fun onFileAdded(formId: Int, field: AbstractFileField)
    fun onFileRemoved(formId: Int, field: AbstractFileField)
    fun onFileChanged(formId: Int, field: AbstractFileField)
    fun onFileSelected(formId: Int, field: AbstractFileField)
}
