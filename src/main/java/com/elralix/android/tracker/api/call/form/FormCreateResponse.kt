/*
 * Holds the form returned by form/create; when executed it logs the form and passes it, with the
 * sender, to the FormCreateCallback kept as the call's request data.
 */
package com.elralix.android.tracker.api.call.form

import app.tracker.Logger

import com.elralix.android.tracker.api.ApiResponse
import com.elralix.android.tracker.api.call.CallInfo
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.task.entity.form.Form

import org.koin.core.component.KoinComponent

class FormCreateResponse(
    val result: Form?
) : ApiResponse<FormCreateCallback>, KoinComponent {

    override fun execute(call: CallInfo, sender: BinaryDataSender, requestData: FormCreateCallback) {
        Logger.debug(">>>>form/create $call result:$result")
        // A null result is passed on as is, and the callback decides how to handle it.
        requestData.execute(result, sender)
    }

    override fun toString(): String {
        return "FormCreateResponse(result=$result)"
    }
}
