/*
 * Stand-in for net.gotev:uploadservice 4.x (not served by the Maven registry): the state of one
 * upload as reported to the observers.
 */
package net.gotev.uploadservice.data

data class UploadInfo @JvmOverloads constructor(
    val uploadId: String,
    val startTime: Long = 0,
    val uploadedBytes: Long = 0,
    val totalBytes: Long = 0,
    val numberOfRetries: Int = 0
) {
    val progressPercent: Int
        get() = if (totalBytes == 0L) 0 else (uploadedBytes * 100 / totalBytes).toInt()
}
