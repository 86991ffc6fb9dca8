// Stand-in for net.gotev:uploadservice 4.x (not served here): the state of one upload.
package net.gotev.uploadservice.data

data class UploadInfo(
    val uploadId: String,
    val startTime: Long = 0,
    val uploadedBytes: Long = 0,
    val totalBytes: Long = 0,
    val numberOfRetries: Int = 0,
) {
    val elapsedTime: Long get() = System.currentTimeMillis() - startTime

    val progressPercent: Int
        get() = if (totalBytes <= 0) 0 else (uploadedBytes * 100 / totalBytes).toInt()
}
