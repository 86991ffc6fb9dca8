/*
 * Handles the upload credentials received for one task form file. It shows a file upload
 * notification and then records the upload against the task in the task Room database.
 */
package com.elralix.android.tracker.api.call.task

import android.content.Context
import app.tracker.Logger
import app.tracker.ThemeHelper
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.storage.TaskRoomDatabase
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.file.TaskLocalFileData
import com.elralix.android.tracker.upload.entity.UploadCredentials
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class OnlineTaskFormFileCreateCallback(data: TaskLocalFileData) : TaskFormFileCreateCallback(data), KoinComponent {
    override fun execute(credentials: UploadCredentials, sender: BinaryDataSender) {
        val taskId = data.taskId
        // The tag joins the task id and the credentials' fileId, so task 12 with file 7 gives
        // "task_form:12:7". The same tag goes to both the notification and the stored upload.
        val tag = "task_form:$taskId:${credentials.fileId}"
        ThemeHelper.showFileUploadNotification(
            get<Context>(),
            taskId,
            data.fileName,
            data.fileUri,
            credentials,
            tag
        )
        val extendedUploadCredentials = ExtendedUploadCredentials(credentials, data, tag)
        // A failure while storing the upload is only logged, so the notification already shown
        // stays and no error reaches the caller.
        try {
            TaskRoomDatabase.getInstance(get<Context>()).taskDao().addUpload(taskId, extendedUploadCredentials)
        }
        catch (ex: Exception) {
            Logger.logError(ex)
        }
    }
}
