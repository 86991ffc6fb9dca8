package com.elralix.android.tracker.api.call.checkin

import app.tracker.Logger
import com.elralix.android.tracker.api.ApiResponse
import com.elralix.android.tracker.api.call.CallInfo
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.upload.entity.UploadCredentials
import com.fasterxml.jackson.annotation.JsonUnwrapped

/**
 * Passes the issued upload credentials on to the callback that started the request.
 */
class CheckinImageCreateResponse : ApiResponse<CheckinImageCreateCallback> {
    @JsonUnwrapped
    lateinit var credentials: UploadCredentials

    override fun execute(call: CallInfo, sender: BinaryDataSender, requestData: CheckinImageCreateCallback) {
        Logger.log("Received $this $requestData for $call")
        requestData.execute(this, sender)
    }

    override fun toString() = "CheckinImageCreateResponse(credentials=$credentials)"
}
