/*
 * Holds one local file picked for a checkin: name, size and URI are fixed, while preview,
 * metadata, upload state, upload id and credentials change as the upload goes on.
 */
package com.elralix.android.tracker.checkin

import androidx.annotation.Keep
import app.tracker.IdHasher
import com.fasterxml.jackson.annotation.JsonIgnore
import com.elralix.android.tracker.api.call.task.ImageMetadata
import com.elralix.android.tracker.upload.entity.UploadCredentials
import com.elralix.android.tracker.upload.entity.UploadState

/**
 * Jackson leaves out effectiveId because its getter carries JsonIgnore; the value is worked out on
 * every read, so it changes once credentials are set.
 */
@Keep
data class CheckinLocalFileData(

        @Keep val fileName: String,

        @Keep val size: Long,

        @Keep val fileUri: String,

        @Keep var previewUri: String?,

        @Keep var metadata: ImageMetadata?,

        @Keep var state: UploadState,

        @Keep var uploadId: String,

        @Keep var credentials: UploadCredentials? = null

) {

    // server file id once credentials exist, otherwise an id derived from the upload id
    @get:JsonIgnore
    val effectiveId: Long
        get() = credentials?.fileId ?: IdHasher.hash(uploadId)
}
