/*
 * Turns a picked file or image into TaskLocalFileData for the field and the task. It then either
 * requests a server-side file record through the service's call manager or saves the data locally.
 * The choice depends on the tracking service's connection state at the moment of the pick.
 */
package com.elralix.android.tracker.task.form

import androidx.annotation.Keep
import app.tracker.ConnectionState
import app.tracker.LocalFileSaver
import com.kbeanie.multipicker.api.entity.ChosenFile
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.api.call.task.ImageMetadata
import com.elralix.android.tracker.api.call.task.OnlineTaskFormFileCreateCallback
import com.elralix.android.tracker.api.call.task.TaskFormFileCreateCall
import com.elralix.android.tracker.task.entity.file.TaskLocalFileData
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField

/**
 * FilePickRequest which attaches a chosen file or image to a task form field:
 * creates it on the server when connected, otherwise saves it locally
 */
@Keep
class TaskFormFilePickRequest(
        field: AbstractFileField, @Keep var taskId: Int,
        keepName: Boolean = true
) : FormFilePickRequest(field, keepName) {

    override fun onFileChosen(service: TrackingService, file: ChosenFile) {
        // Plain files carry no thumbnail or metadata, so the last two arguments are null.
        val localFileData = TaskLocalFileData(
                taskId, field.id, file.displayName, file.size,
                file.originalPath, field.allowedFileType,
                null, null
        )
        // Only CONNECTED triggers the server call, and the local data is handed to its callback.
        // Any other state saves locally.
        if (TrackingService.state == ConnectionState.CONNECTED) {
            service.callManager.makeCall(TaskFormFileCreateCall(
                    taskId, field.id, file.displayName, size = file.size, metadata = null
            ), OnlineTaskFormFileCreateCallback(localFileData))
        } else {
            LocalFileSaver.save(service, localFileData)
        }
    }

    override fun onImageChosen(service: TrackingService, fileName: String, image: ChosenImage) {
        // The image orientation travels as metadata both in the local data and in the server call.
        // The name comes from the fileName argument rather than from the image.
        val meta = ImageMetadata(image.orientation)
        val localFileData = TaskLocalFileData(
                taskId, field.id, fileName, image.size,
                image.originalPath, field.allowedFileType,
                image.thumbnailSmallPath, meta
        )
        if (TrackingService.state == ConnectionState.CONNECTED) {
            service.callManager.makeCall(TaskFormFileCreateCall(
                    taskId, field.id, fileName, size = image.size, metadata = meta
            ), OnlineTaskFormFileCreateCallback(localFileData))
        } else {
            LocalFileSaver.save(service, localFileData)
        }
    }
}
