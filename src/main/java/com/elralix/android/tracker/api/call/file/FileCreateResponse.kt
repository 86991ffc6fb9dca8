/*
 * Handles the file/create reply. The upload credentials are read from the top level of the
 * response and handed to the FileCreateCallback given as request data, which decides what happens
 * next.
 */
package com.elralix.android.tracker.api.call.file

import app.tracker.Logger
import com.fasterxml.jackson.annotation.JsonUnwrapped
import com.elralix.android.tracker.api.ApiResponse
import com.elralix.android.tracker.api.call.CallInfo
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.upload.entity.UploadCredentials
import org.koin.core.component.KoinComponent

class FileCreateResponse : ApiResponse<FileCreateCallback>, KoinComponent {

	/**
	 * Unwrapped, so the credential fields sit directly in the response object and not under a
	 * nested key.
	 */
	@JsonUnwrapped
	lateinit var credentials: UploadCredentials

	override fun execute(
		call: CallInfo, sender: BinaryDataSender, requestData: FileCreateCallback
	) {
		Logger.log("FileCreateResponse: received $this $requestData")
		// Credentials must have been set during deserialization; reading the unset lateinit
		// property would throw.
		requestData.execute(credentials, sender)
	}

	override fun toString(): String {
		return "FileCreateResponse(credentials=$credentials)"
	}

}
