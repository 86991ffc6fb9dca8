/*
 * Base handler for a form/create result that carries the requested template id; execute receives
 * the form, or null, plus the sender.
 */
package com.elralix.android.tracker.api.call.form

import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.task.entity.form.Form

import org.koin.core.component.KoinComponent

abstract class FormCreateCallback(val templateId: Int) : KoinComponent {

    abstract fun execute(result: Form?, sender: BinaryDataSender)

    override fun toString(): String {
        return "FormCreateCallback(templateId=$templateId)"
    }
}
