/*
 * Handles a file or image picked for a file field of a check-in form. Each result becomes a
 * LocalFileData record for the field. If the tracking service is connected and formId is positive,
 * a FileCreateCall binds the file to this form and field, and OnlineFileCreateCallback carries the
 * local record. Otherwise the record is saved through LocalFileHelper. Image results also carry
 * orientation metadata and a small thumbnail as the preview.
 */
package com.elralix.android.tracker.checkin.form

import androidx.annotation.Keep
import app.tracker.ConnectionState
import app.tracker.LocalFileHelper
import com.kbeanie.multipicker.api.entity.ChosenFile
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.api.call.file.FileCreateCall
import com.elralix.android.tracker.api.call.file.OnlineFileCreateCallback
import com.elralix.android.tracker.api.call.task.ImageMetadata
import com.elralix.android.tracker.task.entity.file.LocalFileData
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField
import com.elralix.android.tracker.task.form.FormFilePickRequest
import com.elralix.android.tracker.upload.entity.FileInfo
import com.elralix.android.tracker.upload.entity.FileType

@Keep
class CheckinFormFilePickRequest(
    @Keep
    var formId: Int,
    field: AbstractFileField,
    keepName: Boolean = true
) : FormFilePickRequest(field, keepName) {

    override fun onFileChosen(service: TrackingService, file: ChosenFile) {
        // The record's type comes from the field's allowed type, while the server call below
        // always sends FileType.file.
        val fileData = LocalFileData(
            fieldId = field.id,
            fileName = file.displayName,
            type = field.allowedFileType,
            size = file.size,
            fileUri = file.originalPath,
            previewUri = null,
            metadata = null
        )

        // A formId of 0 or below takes the local save path even while connected.
        if (TrackingService.connectionState() == ConnectionState.CONNECTED && formId > 0) {
            service.callManager.makeCall(
                FileCreateCall(
                    FileType.file,
                    file.size,
                    file.displayName,
                    listOf(FileInfo.Bindings.FormBinding(formId, field.id)),
                    null
                ),
                OnlineFileCreateCallback(fileData)
            )
        } else {
            LocalFileHelper.save(service, fileData)
        }
    }


    /**
     * The file name comes in as a separate argument rather than from the image, and is used in
     * both the record and the call.
     */
    override fun onImageChosen(service: TrackingService, fileName: String, image: ChosenImage) {
        val meta = ImageMetadata(orientation = image.orientation)
        val fileData = LocalFileData(
            fieldId = field.id,
            fileName = fileName,
            type = field.allowedFileType,
            size = image.size,
            fileUri = image.originalPath,
            metadata = meta,
            previewUri = image.thumbnailSmallPath
        )

        // Uses the same connection and formId rule as for plain files, so a formId of 0 is always
        // saved locally.
        if (TrackingService.connectionState() == ConnectionState.CONNECTED && formId > 0) {
            service.callManager.makeCall(
                FileCreateCall(
                    FileType.image,
                    image.size,
                    fileName,
                    listOf(FileInfo.Bindings.FormBinding(formId, field.id)),
                    meta
                ),
                OnlineFileCreateCallback(fileData)
            )
        } else {
            LocalFileHelper.save(service, fileData)
        }
    }
}
