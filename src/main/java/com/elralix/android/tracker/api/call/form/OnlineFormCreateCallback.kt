/*
 * Handles an online form/create result. On a null form it logs the error, shows a long toast and
 * clears the form state in CheckinStorage. Otherwise it looks up the stored template with the
 * form's template id and then hands the form to trySaveCheckinForm.
 */
package com.elralix.android.tracker.api.call.form

import app.tracker.CheckinStorage
import app.tracker.Logger

import android.content.Context
import android.widget.Toast

import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.task.entity.form.Form
import com.elralix.android.tracker.task.entity.form.FormBase
import com.elralix.android.tracker.task.entity.form.FormTemplatesInfo

import org.koin.core.component.get

class OnlineFormCreateCallback(templateId: Int) : FormCreateCallback(templateId) {

    override fun execute(result: Form?, sender: BinaryDataSender) {
        val checkinStorage: CheckinStorage = get()
        if (result == null) {
            Logger.error("form/create result for templateId=$templateId is null!")
            Toast.makeText(
                get<Context>(),
                "Failed to create form for templateId=$templateId",
                Toast.LENGTH_LONG
            )
                .show()
            checkinStorage.clearFormState()
            return
        }
        // The search stops at the first template whose id equals the result's; a missing match is
        // only logged and does not block the save below.
        var matchedTemplate: FormBase? = null
        val templates: FormTemplatesInfo = checkinStorage.getTemplates()
        for (template in templates.templates) {
            if (template.id == result.templateId) {
                matchedTemplate = template
                break
            }
        }
        if (matchedTemplate == null) {
            Logger.error("created form doesn't have matching template with id = ${result.templateId}")
        }
        trySaveCheckinForm(checkinStorage, result)
    }

}
