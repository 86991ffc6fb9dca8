package com.elralix.android.tracker.checkin.entity

import androidx.annotation.Keep
import com.elralix.android.tracker.checkin.CheckinLocalFileData
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials

/**
 * Checkin related data that is still waiting to be uploaded.
 */
@Keep
data class CheckinPendingUploads(

        /**
         * Contains the list of photos that have yet to be uploaded to the server.
         */
        @Keep val photos: MutableList<CheckinLocalFileData> = mutableListOf(),

        /**
         * Contains the list of form related files that were not uploaded yet.
         */
        @Keep var formFiles: MutableList<ExtendedUploadCredentials> = mutableListOf()

)
