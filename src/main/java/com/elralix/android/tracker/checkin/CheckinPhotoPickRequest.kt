/*
 * Turns an image chosen in the multipicker library into a queued check-in upload in
 * CheckinStorage. The storage is fetched from Koin at each pick rather than held.
 */
package com.elralix.android.tracker.checkin

import app.tracker.CheckinStorage
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.api.call.task.ImageMetadata
import com.elralix.android.tracker.upload.FilePickRequest
import com.elralix.android.tracker.upload.entity.UploadState
import com.kbeanie.multipicker.api.entity.ChosenFile
import com.kbeanie.multipicker.api.entity.ChosenImage
import java.util.UUID
import org.koin.java.KoinJavaComponent

/** A photo picked for the check-in: kept in CheckinStorage as a queued upload of the check-in. */
class CheckinPhotoPickRequest : FilePickRequest(false) {
    override fun onFileChosen(service: TrackingService, file: ChosenFile) {}

    /**
     * Every pick gets a new random UUID, so the same image picked twice becomes two separate
     * entries. When the picker made no small thumbnail, the original path is used in its place.
     */
    override fun onImageChosen(service: TrackingService, fileName: String, image: ChosenImage) {
        KoinJavaComponent.get<CheckinStorage>(CheckinStorage::class.java).addLocalFile(
            CheckinLocalFileData(fileName, image.size, image.originalPath, image.thumbnailSmallPath ?: image.originalPath,
                ImageMetadata(image.orientation), UploadState.QUEUED, UUID.randomUUID().toString())
        )
    }
}
