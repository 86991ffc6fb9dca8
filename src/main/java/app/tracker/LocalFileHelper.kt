package app.tracker

import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.file.LocalFileData
import com.elralix.android.tracker.upload.entity.UploadState
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.UUID

/**
 * Keeps a file picked for the check-in form while offline as a QUEUED upload of its form field in
 * CheckinStorage; it is sent once the connection is back. The upload id's hash stands in for the
 * file id until the server issues one.
 */
object LocalFileHelper : KoinComponent {
    fun save(service: TrackingService, localFileData: LocalFileData) {
        val uploadId = UUID.randomUUID().toString()
        val credentials = ExtendedUploadCredentials(IdHasher.hash(uploadId), localFileData, uploadId, UploadState.QUEUED)
        get<CheckinStorage>().addLocalFieldUpload(credentials)
    }
}
