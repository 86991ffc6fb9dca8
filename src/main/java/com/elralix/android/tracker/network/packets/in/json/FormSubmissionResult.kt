/*
 * Handles the server's reply to a form submission, and every result is logged. A nonzero code is
 * mapped to a message resource and shown as a long toast on the main thread. For every nonzero
 * code except 13, a task sync is also requested. The fieldErrors list is carried but not read
 * here.
 */
package com.elralix.android.tracker.network.packets.`in`.json

import android.widget.Toast
import app.tracker.Logger
import app.tracker.UiUtils
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.network.packets.IncomingPacket
import com.elralix.xgps.tracker.R

data class FormSubmissionResult(
    val taskId: Int,
    val formId: Int,
    val code: Int,
    val fieldErrors: List<FieldError>?
) : IncomingPacket {
    override fun execute(dataSender: BinaryDataSender) {
        if (code != 0) {
            // Codes 255, 13, 201 and 242 get their own messages, and any other nonzero code, such
            // as 7, uses the generic one. The code is also passed as a format argument to the
            // chosen string.
            val messageResourceId = when (code) {
                255 -> R.string.formSubmissionErrorTaskStatus
                13 -> R.string.formSubmissionErrorForbidden
                201 -> R.string.taskNotFoundMessage
                242 -> R.string.formSubmissionErrorInvalidValues
                else -> R.string.formSubmissionErrorGeneric
            }
            dataSender.service?.let {
                UiUtils.runOnMainThread(it) {
                    Toast.makeText(dataSender.service, it.getString(messageResourceId, code), Toast.LENGTH_LONG).show()
                }
                if (code != 13)
                    it.requestFullTasksSync(false)
            }
        }
        Logger.log(">>>$this")
    }
}
