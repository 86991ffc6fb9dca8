/*
 * Keeps a TCP link to a tracking server over Netty and drains records stored in a local database
 * to it. connect builds a bootstrap whose pipeline ends in this handler. channelConnected writes
 * an InitPacket, and only once that write succeeds does it send a chat message, store a pending
 * count and start the drain loop. sendNewDataPortion fetches batches, writes them as
 * RecordsPacket, deletes the written ids and hands a record whose l() is positive to the offline
 * uploader. A location broadcast restarts draining after the database was found empty, while
 * disconnect, failures and deactivate end it.
 */
package com.elralix.android.tracker.network

import a.b6
import a.e70
import a.fj1
import a.fk1
import a.ia1
import a.kk1
import a.p40
import a.t70
import a.w70

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.annotation.Keep

import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.network.packets.IncomingPacket
import com.elralix.android.tracker.network.packets.ElralixPacketDecoder
import com.elralix.android.tracker.network.packets.OutgoingPacket
import com.elralix.android.tracker.network.packets.out.InitPacket
import com.elralix.android.tracker.network.packets.out.RecordsPacket
import com.elralix.android.tracker.network.packets.out.SendMessage
import com.elralix.android.tracker.storage.FilePreferenceStorage
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.android.tracker.storage.a_2
import com.elralix.android.tracker.upload.e

import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.jboss.netty.channel.SimpleChannelUpstreamHandler
import org.jboss.netty.channel.c
import org.jboss.netty.channel.h0
import org.jboss.netty.channel.i
import org.jboss.netty.channel.l0
import org.jboss.netty.channel.m
import org.jboss.netty.channel.q
import org.jboss.netty.channel.t
import org.jboss.netty.channel.v
import org.koin.core.KoinComponent
import org.koin.core.inject

@Keep
class DataSender(
    private val address: String,
    private val port: Int,
    service: TrackingService,
    val dbStorage: a_2,
    private val deviceId: Long,
) : SimpleChannelUpstreamHandler(), KoinComponent {
    /**
     * Nulled by deactivate; a null service makes channelConnected disconnect at once and turns
     * chat and service callbacks into no-ops.
     */
    var service: TrackingService? = service
        private set
    private var bootstrap: fj1? = null
    private var channel: c? = null
    /**
     * Starts true and connect resets it to true; only the drain loop clears it, when a fetch
     * returns nothing, so broadcasts launch a new drain only after the previous one emptied the
     * database.
     */
    private var haveOldDataInDb = true
    var protocolVersion = 10
    val listener = w70(this)
    private val newLocationReceiver = NewLocationReceiver()
    private val dataSendScope = CoroutineScope(Dispatchers.Default)
    val preferenceStorage: PreferenceStorage by inject()
    val filePreferenceStorage: FilePreferenceStorage by inject()
    private val offlineUploader: e by inject()

    /**
     * Registers with the constructor's service; deactivate unregisters through that same service
     * before nulling it.
     */
    init {
        b6.b(service).c(
            newLocationReceiver,
            IntentFilter("com.elralix.xgps.tracker.LOCATION_RECORDED")
        )
    }

    /**
     * New record saved to DB.
     * Start data sending to remove record if we are connected
     */
    private fun onNewRecord() {
        // While a drain runs the flag is true and that loop picks the new row up on its next
        // fetch, so no second drain is launched.
        if (isConnected && !haveOldDataInDb) {
            sendAllFromDb()
        }
    }

    /**
     * Removes successfully sent records from the DB.
     * @param recordIds ids of the sent records
     */
    @Synchronized
    private fun onSendingSuccess(recordIds: Collection<Long>) {
        // Reached only after the RecordsPacket write future succeeded, so a failed write leaves
        // the rows for the next connection.
        dbStorage.s(recordIds)
    }

    @Synchronized
    private fun sendAllFromDb() {
        dataSendScope.launch {
            sendNewDataPortion()
        }
    }

    @Synchronized
    private suspend fun sendNewDataPortion() {
        // Each pass rechecks isConnected, so a closed channel ends the loop between batches.
        while (isConnected) {
            val newDataFromDB = dbStorage.l(25)
            p40.a("Found records: " + newDataFromDB.size)
            if (newDataFromDB.isEmpty()) {
                haveOldDataInDb = false
                service?.s()
                return
            } else {
                haveOldDataInDb = true
            }
            // Example: in a batch of five where index 2 is the first record with positive l(),
            // records 0 and 1 are written, then the id of record 2 goes to the uploader, and the
            // next pass fetches again. If index 0 qualifies, nothing is written and only the
            // upload runs.
            val offlineUploadId =
                newDataFromDB.indexOfFirst { it.l() > 0 }.takeIf { it >= 0 }
                    ?.let { newDataFromDB[it].e() }
            val recordsToSend = if (offlineUploadId == null) {
                newDataFromDB
            } else {
                // Up to the offline record only!
                newDataFromDB.subList(0, newDataFromDB.indexOfFirst { it.l() > 0 })
            }
            if (recordsToSend.isNotEmpty()) {
                val ids = recordsToSend.map { it.e() }
                val packet = RecordsPacket(recordsToSend, deviceId)
                val packetWriteSuccess = awaitWrite(packet)
                if (!packetWriteSuccess) {
                    disconnect()
                    return
                }
                onSendingSuccess(ids)
            }
            // upload to server
            if (offlineUploadId != null) {
                try {
                    // A false result deletes the record instead of retrying it, while an exception
                    // disconnects and keeps it in the database for the next connection.
                    if (!offlineUploader.t(offlineUploadId)) {
                        p40.c("Offline upload failed for $offlineUploadId. Removing from DB")
                        dbStorage.s(listOf(offlineUploadId))
                    }
                } catch (e: Exception) {
                    p40.e(e, "Exception during offline upload!")
                    disconnect()
                    return
                }
            }
        }
    }

    /**
     * Bridges the write future to a coroutine: it resumes true on success and false when the
     * future carries a cause, and the caller disconnects on false.
     */
    internal suspend fun awaitWrite(packet: RecordsPacket) = suspendCoroutine<Boolean> { cont ->
        val future: i = write(packet)
        future.c { future1: i? ->
            if (future1!!.e()) {
                cont.resume(true)
            } else if (future1.b() != null) {
                p40.c("Error sending packet", future1.b())
                cont.resume(false)
            }
        }
    }

    /**
     * Connected to the server.
     * First packet must be INIT, after it all remaining records from db are sent
     */
    override fun channelConnected(ctx: m, e: t) {
        // Stored first because isConnected, write and the drain loop all read channel.
        channel = e.a()
        val service = service
        if (service != null) {
            service.M()
            val oldDeviceIdPref = preferenceStorage.getOldDeviceId().let {
                // An old device id that e70.k rejects is replaced by "0" so toLong below gets a
                // number.
                if (!e70.k(it)) "0" else it
            }
            val initFuture = write(InitPacket(service, deviceId, oldDeviceIdPref.toLong()))
                //Wait for INIT packet before start sending records
            initFuture.c { future: i? ->
                if (future!!.e()) {
                    // If the INIT write fails, none of this runs: no chat message, no pending
                    // count and no drain.
                    sendChatMessage()
                    // to get locations count from DB
                    filePreferenceStorage.setTotalPendingUploads(dbStorage.i())
                    sendAllFromDb()
                    this.service?.N()
                }
            }
            listener.f()
        } else {
            disconnect()
        }
    }

    @Synchronized
    override fun channelDisconnected(ctx: m, e: t) {
        p40.a("Lost connection to $address:$port")
        // The bootstrap is swapped out under the lock and its a() runs on a background coroutine
        // rather than on the thread delivering this event; clearing the field keeps connect from
        // calling a() on it again.
        val future = bootstrap
        bootstrap = null
        CoroutineScope(Dispatchers.Default).launch {
            future?.a()
        }
        listener.g()
        service?.r(true)
    }

    @Synchronized
    fun connect() {
        // Reset so a broadcast cannot start a drain before the first drain after connecting has
        // run.
        haveOldDataInDb = true
        p40.a("Connecting to $address:$port")
        // Any earlier bootstrap is released off the calling thread before a new one replaces it.
        this.bootstrap?.let { old ->
            CoroutineScope(Dispatchers.Default).launch {
                old.a()
            }
        }
        // createExecutor runs on every connect, so each bootstrap gets its own pool.
        val pool = fk1(createExecutor())
        val bootstrap = fj1(pool)
        this.bootstrap = bootstrap
        // Handler order: kk1 and a_2 first, then ElralixPacketDecoder, and this class last so
        // messageReceived gets decoded IncomingPacket objects.
        val pipeline = q {
            v.B(
                kk1(2, false),
                com.elralix.android.tracker.network.a_2(),
                ElralixPacketDecoder(),
                this
            )
        }
        bootstrap.j(pipeline)
        bootstrap.i("keepAlive", true)
        // 1000 * 10 gives a 10000 ms connect timeout.
        bootstrap.i("connectTimeoutMillis", 1000 * 10)
        bootstrap.i("tcpNoDelay", true)
        // An address made only of letters, digits, dots and hyphens, as checked by ia1.b, is used
        // as-is; any other string goes through t70.e first.
        val inetAddress = if (ia1("[-.a-zA-Z0-9]+").b(address)) {
            address
        } else {
            t70.e(address)
        }
        bootstrap.k(InetSocketAddress(inetAddress, port))
    }

    /**
     * turn off this DataSender
     */
    fun deactivate() {
        // Unregistering needs the same service the init block registered with, so it must happen
        // before service is set to null.
        service?.let { b6.b(it).e(newLocationReceiver) }
        this.service = null
        disconnect()
    }

    @Synchronized
    fun disconnect() {
        p40.a("Disconnecting datasender..")
        channel?.close()
        // Cancelling the scope stops the drain loop and any writeAsync jobs launched in it.
        dataSendScope.cancel()
    }

    override fun exceptionCaught(ctx: m, e: h0) {
        p40.b(e.b(), "Network exception ")
        // With an open channel the error ends the connection; without one the service gets r(true)
        // directly, as channelDisconnected does.
        if (channel != null && channel!!.h()) {
            disconnect()
        } else {
            service?.r(true)
        }
    }

    val isConnected: Boolean
        get() = channel != null && channel!!.h()

    override fun messageReceived(ctx: m, e: l0) {
        // The cast depends on ElralixPacketDecoder sitting before this handler; execute receives
        // this sender so a packet's handling can call back into it.
        val packet = e.d() as IncomingPacket
        packet.execute(this)
    }

    fun sendChatMessage() {
        // Sends only when service is set and H() returns non-null, with the timestamp taken at
        // send time.
        service?.H()?.let {
            writeAsync(SendMessage(System.currentTimeMillis(), it))
        }
    }

    fun write(packet: OutgoingPacket): i {
        // Needs an established channel, since channel stays null until channelConnected; the
        // returned future reports whether the write went out.
        return channel!!.N(packet.write())
    }

    fun writeAsync(packet: OutgoingPacket) {
        // Runs on dataSendScope, so once disconnect has cancelled that scope the write never
        // starts.
        dataSendScope.launch {
            write(packet)
        }
    }

    private inner class NewLocationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onNewRecord()
        }
    }

    companion object {
        private const val CORE_POOL_SIZE = 2
        private const val MAX_POOL_SIZE = 6
        private const val KEEP_ALIVE_TIME = 1L

        /**
         * With an unbounded LinkedBlockingQueue, ThreadPoolExecutor queues tasks rather than
         * adding threads beyond CORE_POOL_SIZE, because extra threads are created only when the
         * queue refuses a task; so at most 2 threads run.
         */
        private fun createExecutor(): ExecutorService {
            return ThreadPoolExecutor(
                CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                LinkedBlockingQueue()
            )
        }

        const val FULL_TASK_SYNC = "fullTaskSync"
        const val FORM_TEMPLATE_SYNC = "formTemplateSync"
        const val PLACE_SYNC = "placeSync"
    }
}
