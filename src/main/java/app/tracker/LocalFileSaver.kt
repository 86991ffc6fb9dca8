package app.tracker

import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.storage.TaskRoomDatabase
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.file.TaskLocalFileData
import com.elralix.android.tracker.upload.entity.UploadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Keeps a file picked while offline as a QUEUED upload of its task form field; it is sent with
 * the form once the connection is back. The upload id's hash stands in for the file id until the
 * server issues one.
 */
object LocalFileSaver {
    fun save(service: TrackingService, localFileData: TaskLocalFileData) {
        val uploadId = UUID.randomUUID().toString()
        val credentials = ExtendedUploadCredentials(IdHasher.hash(uploadId), localFileData, uploadId, UploadState.QUEUED)
        CoroutineScope(Dispatchers.IO).launch {
            TaskRoomDatabase.getDatabase(service).taskDao().addUpload(localFileData.taskId, credentials)
        }
    }
}
