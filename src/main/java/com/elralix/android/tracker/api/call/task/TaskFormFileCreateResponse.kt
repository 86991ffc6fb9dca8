/*
 * Reply to the task form file create call. Jackson fills credentials from the reply's top-level
 * properties, and execute logs them and hands them to the callback passed as request data.
 */
package com.elralix.android.tracker.api.call.task

import app.tracker.Logger
import com.fasterxml.jackson.annotation.JsonUnwrapped
import com.elralix.android.tracker.api.ApiResponse
import com.elralix.android.tracker.api.call.CallInfo
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.upload.entity.UploadCredentials

class TaskFormFileCreateResponse : ApiResponse<TaskFormFileCreateCallback> {
    // This annotation flattens the credentials' properties into this response's JSON object
    @JsonUnwrapped
    lateinit var credentials: UploadCredentials

    override fun execute(call: CallInfo, sender: BinaryDataSender, requestData: TaskFormFileCreateCallback) {
        Logger.log("Received $this $requestData for $call")
        requestData.execute(credentials, sender)
    }

    override fun toString() = "TaskFormFileCreateResponse(credentials=$credentials)"
}
