/*
 * Copies a created form into the stored selected-form info, but only when a form is selected and
 * its template id matches the form's; otherwise it logs an error and returns without saving.
 */
@file:JvmName("FormCreateCallKt")

package com.elralix.android.tracker.api.call.form

import app.tracker.CheckinStorage
import app.tracker.Logger
import com.elralix.android.tracker.task.entity.form.Form

fun trySaveCheckinForm(storage: CheckinStorage, form: Form) {
    val selectedFormInfo = storage.getSelectedFormInfo()
    if (selectedFormInfo.isEmpty) {
        Logger.error("SelectedFormInfo is empty!")
        return
    }
    if (selectedFormInfo.templateId != form.templateId) {
        Logger.error("selected form template id = ${selectedFormInfo.templateId} doesn't match result template id = ${form.templateId}")
        return
    }
    selectedFormInfo.label = form.label
    selectedFormInfo.form = form
    storage.saveSelectedForm(selectedFormInfo)
}
