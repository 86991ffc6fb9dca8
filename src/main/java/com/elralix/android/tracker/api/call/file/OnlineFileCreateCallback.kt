/*
 * Reacts to a finished file/create request for a check-in form file. It registers the upload with
 * ThemeHelper under an id built from the returned file id. It then queues the credentials, the
 * local file data and the same id in check-in storage for upload. Both dependencies are fetched
 * from Koin at call time.
 */
package com.elralix.android.tracker.api.call.file

import app.tracker.CheckinStorage
import app.tracker.ThemeHelper
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.file.LocalFileData
import com.elralix.android.tracker.upload.entity.UploadCredentials
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 *  Schedules the online upload once the response for file/create with the required fields is
 *  received.
 */
class OnlineFileCreateCallback(data: LocalFileData) : KoinComponent, FileCreateCallback(data) {

    override fun execute(credentials: UploadCredentials, sender: BinaryDataSender) {
        // For a file id of 42 this gives checkin_form:42, the key shared by the registered upload
        // and the stored entry.
        val id = "checkin_form:${credentials.fileId}"

        ThemeHelper.registerUpload(
                get(),
			data.fileName, data.fileUri, credentials, id
		)

        // Schedule for upload.
        val storage: CheckinStorage = get()
        // Bundles the server credentials with the local file so the stored entry carries
        // everything the later upload needs.
        val extendedUploadCredentials = ExtendedUploadCredentials(credentials, data, id)
        storage.addLocalFieldUpload(extendedUploadCredentials
        )
    }

}
