package com.elralix.android.tracker.api

import app.tracker.Logger
import com.elralix.android.tracker.api.call.CallInfo
import com.elralix.android.tracker.network.BinaryDataSender

/**
 * Body of any response whose result code is not SUCCESS. The call's error callback is run by the
 * call dispatcher; executing it only logs the error.
 */
class ApiErrorResponse : ApiResponse<Any?> {
    var code: Int = 0
    var description: String? = null

    override fun execute(call: CallInfo, sender: BinaryDataSender, requestData: Any?) {
        Logger.warn("$call ERROR: $this")
    }

    override fun toString(): String {
        return "ApiErrorResponse(code=$code, description=$description)"
    }
}
