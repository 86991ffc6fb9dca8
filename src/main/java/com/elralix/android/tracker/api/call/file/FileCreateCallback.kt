package com.elralix.android.tracker.api.call.file

import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.task.entity.file.LocalFileData
import com.elralix.android.tracker.upload.entity.UploadCredentials

/**
 *  Facilitates constructing the real callback after the file/create request is done.
 */
abstract class FileCreateCallback(val data: LocalFileData) {
	/**
	 * Called once file/create returns credentials, with the sender that handled that response.
	 */
	abstract fun execute(credentials: UploadCredentials, sender: BinaryDataSender)

	override fun toString(): String {
		return "FileCreateCallback(data=$data)"
	}
}
