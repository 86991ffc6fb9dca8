package app.tracker

import com.elralix.android.tracker.TrackingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Connection-independent part of a data sender: the connect/disconnect life cycle and the loop
 * that sends the stored records in batches of 25, oldest first, and removes them once written.
 * A record with pending uploads ends a batch; its files are uploaded by the OfflineUploader
 * before the loop goes on.
 */
abstract class BaseSender(
    val listener: SignalStrengthListener,
    private val locationEventBus: GeocoderService,
    val trackStorage: TrackStorage,
    service: TrackingService?,
    private val offlineUploader: OfflineUploader,
) {
    @Volatile
    var service: TrackingService? = service
        private set

    /**
     * SupervisorJob keeps the new-record collector alive when a send job fails, and the reverse.
     */
    protected val dataSendScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Volatile
    private var haveOldDataInDb = true

    @Volatile
    private var sendJob: Job? = null

    abstract val isConnected: Boolean

    protected abstract fun connectInternal()

    protected abstract fun disconnectInternal()

    abstract fun sendBatteryAndGsmStatusToServer()

    /**
     * Writes the records; true once the write has succeeded.
     */
    protected abstract suspend fun sendRecords(records: List<LocationRecord>): Boolean

    init {
        // Every newly recorded location starts a send pass once the backlog is drained.
        dataSendScope.launch {
            locationEventBus.locationEventBus.flow.collect { onNewRecord() }
        }
    }

    @Synchronized
    fun connect() {
        // A fresh connection assumes a backlog until the first empty batch proves otherwise.
        haveOldDataInDb = true
        connectInternal()
    }

    @Synchronized
    fun disconnect() {
        Logger.log("Disconnecting datasender..")
        disconnectInternal()
        // Stops the send loop; this sender starts no new coroutines afterwards.
        dataSendScope.cancel()
    }

    /**
     * Turns off this sender: the service is forgotten and the connection closed.
     */
    fun deactivate() {
        // The service is cleared first, so the onDisconnected that follows disconnect does not
        // report a lost connection to it or trigger a retry.
        service = null
        listener.clearDataSender()
        disconnect()
    }

    protected fun onConnected() {
        listener.setDataSender(this)
    }

    protected fun onDisconnected() {
        listener.clearDataSender()
        service?.onConnectionLost(true)
    }

    protected fun onException(cause: Throwable?) {
        if (cause != null) Logger.error(cause, "Network exception ") else Logger.warn("Network exception")
        // On an open channel, closing it leads to the disconnect event; otherwise the service is
        // told directly.
        if (isConnected) {
            disconnect()
        } else {
            service?.onConnectionLost(true)
        }
    }

    /**
     * The init packet has been written: the stored records go out, then the service starts its
     * syncs.
     */
    open fun onInitComplete() {
        // sendAllFromDb only launches the loop, so startTracking runs while records may still be
        // going out.
        sendAllFromDb()
        service?.startTracking()
    }

    @Synchronized
    protected fun onSendingSuccess(recordIds: List<Long>) {
        // An empty id list skips the storage call.
        if (recordIds.isNotEmpty()) trackStorage.deleteRecords(recordIds)
    }

    private fun onNewRecord() {
        // While old data remains, the running send loop reaches new records itself.
        if (isConnected && !haveOldDataInDb) {
            sendAllFromDb()
        }
    }

    @Synchronized
    private fun sendAllFromDb() {
        // Only one send loop runs at a time. A call during a pass returns, and the running pass
        // reaches the new records.
        if (sendJob?.isActive == true) return
        sendJob = dataSendScope.launch { sendNewDataPortion() }
    }

    private suspend fun sendNewDataPortion() {
        // Sends batches of at most 25 until the DB is empty, a write fails or the channel closes.
        while (isConnected) {
            // At most 25 records are read per pass, oldest first.
            val newDataFromDB = trackStorage.getOldestRecords(25)
            Logger.log("Found records: " + newDataFromDB.size)
            if (newDataFromDB.isEmpty()) {
                // From here on onNewRecord starts the next pass itself.
                haveOldDataInDb = false
                service?.restartIfNeeded()
                return
            }
            haveOldDataInDb = true
            // The first record with pending uploads ends this batch.
            val offlineIndex = newDataFromDB.indexOfFirst { it.pendingUploads > 0 }
            val offlineUploadId = if (offlineIndex >= 0) newDataFromDB[offlineIndex].id else null
            // Example: with pending uploads at index 3, records 0 to 2 are written, then record 3
            // is uploaded, and the rest wait for the next batch. At index 0 nothing is written and
            // only the upload runs.
            val recordsToSend = if (offlineIndex >= 0) newDataFromDB.subList(0, offlineIndex) else newDataFromDB
            if (recordsToSend.isNotEmpty()) {
                // sendRecords removes the records once written; a failed write keeps them for the
                // next connection.
                if (!sendRecords(recordsToSend)) {
                    disconnect()
                    return
                }
            }
            if (offlineUploadId != null) {
                // The uploader needs the service online, which it marks on its next connection
                // check, shortly after the init packet that started this loop.
                while (isConnected && service?.state?.isOnline() == false) delay(100L)
                try {
                    // A failed upload drops the record so the loop does not retry it forever; an
                    // exception ends the session and keeps the record.
                    if (!offlineUploader.uploadRecord(offlineUploadId)) {
                        Logger.warn("Offline upload failed for $offlineUploadId. Removing from DB")
                        trackStorage.deleteRecords(listOf(offlineUploadId))
                    }
                } catch (e: Exception) {
                    Logger.error(e, "Exception during offline upload!")
                    disconnect()
                    return
                }
            }
        }
    }
}
