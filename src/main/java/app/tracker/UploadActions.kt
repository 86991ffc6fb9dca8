package app.tracker

import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest

/**
 * Broadcast actions of the upload service that end an upload without success; the upload id is
 * in the EXTRAS_UPLOAD_ID extra.
 */
object UploadActions {
    val actions: List<String> get() = listOf(MultipartUploadRequest.cancelledAction)
}
