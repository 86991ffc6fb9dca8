package app.tracker

/**
 * Storage of track records waiting to be sent (implemented by UploadStats, the "tracks" table).
 */
interface TrackStorage {
    fun getRecord(id: Long): LocationRecord?

    fun getOldestRecords(num: Int): MutableList<LocationRecord>

    fun deleteRecords(recordIds: Collection<Number>)

    fun updateUploadState(id: Long, ext_data: Any?, local_data: Any?, pendingUploads: Int)

    fun sumPendingUploads(): Int

    fun clearPendingUploads(id: Long)

    fun getLastStoredRecord(): LocationRecord?

    fun saveRecord(r: TrackPoint): Long

    fun countRecords(): Int

    /**
     * The same as countRecords.
     */
    fun count(): Int = countRecords()

    /**
     * Removes one record through deleteRecords, with a one-element list.
     */
    fun removeRecord(id: Long) = deleteRecords(listOf(id))

    /**
     * updateCheckin and updateTask both only forward to updateUploadState; the name tells the two
     * uses apart, not the storage.
     */
    fun updateCheckin(id: Long, checkin: Any?, uploads: Any?, pendingUploads: Int) =
        updateUploadState(id, checkin, uploads, pendingUploads)

    fun updateTask(id: Long, submission: Any?, uploads: Any?, pendingUploads: Int) =
        updateUploadState(id, submission, uploads, pendingUploads)
}

/**
 * The same type under another name, not a separate storage.
 */
typealias UploadStorage = TrackStorage
