/*
 * Base for handlers of the upload credentials for one task form file. TaskFormFileCreateResponse
 * passes its credentials to execute.
 */
package com.elralix.android.tracker.api.call.task

import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.task.entity.file.TaskLocalFileData
import com.elralix.android.tracker.upload.entity.UploadCredentials

abstract class TaskFormFileCreateCallback(val data: TaskLocalFileData) {
    abstract fun execute(credentials: UploadCredentials, sender: BinaryDataSender)

    override fun toString() = "TaskFormFileCreateCallback(data=$data)"
}
