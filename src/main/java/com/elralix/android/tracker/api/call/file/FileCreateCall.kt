/*
 * Describes the file/create request for a file of a given type and size limit, with an optional
 * forced filename, form bindings and image metadata.
 */
package com.elralix.android.tracker.api.call.file

import com.elralix.android.tracker.api.call.ApiCall
import com.elralix.android.tracker.api.call.task.ImageMetadata
import com.elralix.android.tracker.upload.entity.FileInfo
import com.elralix.android.tracker.upload.entity.FileType

data class FileCreateCall(
	val type: FileType,
	val maxSize: Long,
	val forceFilename: String?,
	val bindings: List<FileInfo.Bindings.FormBinding>,
	var metadata: ImageMetadata?,
	val forceHttps: Boolean = false
) :
    ApiCall("file/create") {
    /**
     * The request data is a FileCreateCallback, which FileCreateResponse later runs with the
     * returned credentials.
     */
    override fun getRequestDataClass() = FileCreateCallback::class.java
}
