package app.tracker

/**
 * Uploads the files of a stored record before the record itself is sent (implemented by
 * UploadManager).
 */
interface OfflineUploader {
    /**
     * This is a suspend function, so callers must run in a coroutine. recordId names the stored
     * record.
     */
    suspend fun uploadRecord(recordId: Long): Boolean
}
