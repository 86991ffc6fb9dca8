/*
 * Connects the tracker to a server over TCP using Netty 3's blocking-socket client. Each outgoing
 * message gets a two-byte length prefix, and replies are decoded into IncomingPacket objects that
 * run themselves against this sender. connectInternal builds a fresh bootstrap and pipeline. The
 * shared handler then stores the channel, sends an InitPacket and calls onInitComplete once that
 * write succeeds. On disconnect it releases the bootstrap's resources. All sends go through write,
 * which needs a channel set by a prior connection. sendRecords suspends until the write finishes,
 * while writeAsync does not wait.
 */
package com.elralix.android.tracker.network

import org.jboss.netty.channel.Channel
import org.jboss.netty.channel.ChannelHandlerContext
import org.jboss.netty.channel.ChannelStateEvent
import org.jboss.netty.bootstrap.ClientBootstrap
import org.jboss.netty.channel.Channels
import org.jboss.netty.channel.ExceptionEvent
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender
import app.tracker.GeocoderService
import app.tracker.InputValidator
import app.tracker.Logger
import app.tracker.LocationRecord
import org.jboss.netty.channel.MessageEvent
import app.tracker.OfflineUploader
import app.tracker.PacketFeature
import app.tracker.BaseSender
import app.tracker.DataSenderTarget
import app.tracker.SignalStrengthListener
import org.jboss.netty.channel.socket.oio.OioClientSocketChannelFactory
import app.tracker.TrackStorage
import org.jboss.netty.channel.ChannelFuture

import androidx.annotation.Keep

import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.network.packets.IncomingPacket
import com.elralix.android.tracker.network.packets.ElralixPacketDecoder
import com.elralix.android.tracker.network.packets.ElralixProtocol
import com.elralix.android.tracker.network.packets.OutgoingPacket
import com.elralix.android.tracker.network.packets.out.InitPacket
import com.elralix.android.tracker.network.packets.out.RecordsPacket
import com.elralix.android.tracker.network.packets.out.SendMessage
import com.elralix.android.tracker.network.packets.out.StatusPacket
import com.elralix.android.tracker.storage.FilePreferenceStorage
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.android.tracker.util.DeviceInfo

import java.net.IDN
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jboss.netty.channel.SimpleChannelUpstreamHandler
import org.koin.core.component.KoinComponent

@Keep
class BinaryDataSender(
    override val address: String,
    private val port: Int,
    service: TrackingService,
    trackStorage: TrackStorage,
    private val deviceId: Long,
    listener: SignalStrengthListener,
    locationEventBus: GeocoderService,
    offlineUploader: OfflineUploader,
) : BaseSender(listener, locationEventBus, trackStorage, service, offlineUploader),
    KoinComponent, DataSenderTarget {
    /**
     * Set on a Netty thread in channelConnected and read from coroutines and callers, so it is
     * volatile; null until the first connection succeeds.
     */
    @Volatile
    private var channel: Channel? = null

    /**
     * Kept so the disconnect handler can release this connection's executor threads; it is cleared
     * to null there.
     */
    @Volatile
    private var bootstrap: ClientBootstrap? = null

    /**
     * Starts at the lowest supported version, so supportsFeature reports optional features as
     * missing until setProtocolVersion raises it.
     */
    @Volatile
    private var protocolVersion: Int = ElralixProtocol.LOWEST_SUPPORTED_PROTOCOL_VERSION

    /**
     * Resolved from Koin on first access, which happens inside channelConnected.
     */
    private val preferenceStorage: PreferenceStorage by lazy {
        getKoin().get<PreferenceStorage>()
    }
    private val filePreferenceStorage: FilePreferenceStorage by lazy {
        getKoin().get<FilePreferenceStorage>()
    }

    /**
     * A single handler instance is placed into each pipeline that connectInternal builds.
     */
    private val handler = object : SimpleChannelUpstreamHandler() {
        // Synchronized on the handler, so a second disconnect event reads the already-nulled field
        // and releases nothing twice.
        @Synchronized
        override fun channelDisconnected(ctx: ChannelHandlerContext, e: ChannelStateEvent) {
            Logger.info("Lost connection to $address:$port")
            val bootstrap = bootstrap
            this@BinaryDataSender.bootstrap = null
            // Runs on an IO coroutine instead of inline, because releasing shuts down the executor
            // whose thread is delivering this event.
            CoroutineScope(Dispatchers.IO).launch { bootstrap?.releaseExternalResources() }
            onDisconnected()
        }

        override fun channelConnected(ctx: ChannelHandlerContext, e: ChannelStateEvent) {
            channel = e.channel
            onConnected()
            var lastId = preferenceStorage.oldDeviceId
            // An invalid stored id is replaced with "0", so the InitPacket then carries 0 as the
            // previous device id.
            if (!InputValidator.isValid(lastId)) {
                lastId = "0"
            }
            val deviceInfo = DeviceInfo(address, port)
            // With no service, no InitPacket is sent and onInitComplete never runs for this
            // connection, although onConnected already has.
            val service = this@BinaryDataSender.service ?: return
            write(InitPacket(service, deviceId, lastId.toLong(), deviceInfo)).addListener {
                if (it.isSuccess) onInitComplete()
            }
        }

        override fun exceptionCaught(ctx: ChannelHandlerContext, e: ExceptionEvent) {
            onException(e.cause)
        }

        // The cast holds because ElralixPacketDecoder precedes this handler in every pipeline.
        override fun messageReceived(ctx: ChannelHandlerContext, e: MessageEvent) {
            (e.message as IncomingPacket).execute(this@BinaryDataSender)
        }
    }

    override val isConnected: Boolean
        get() = channel?.isConnected == true

    /**
     * Writes the packet and suspends until the write completes; returns whether it succeeded.
     */
    private suspend fun awaitWrite(packet: RecordsPacket): Boolean {
        // The future listener resumes the continuation exactly once, with true on success or false
        // after logging the failure.
        return suspendCoroutine { continuation ->
            write(packet).addListener {
                if (it.isSuccess) {
                    continuation.resume(true)
                } else {
                    val cause = it.cause
                    if (cause != null) {
                        Logger.error(cause, "DataSender Error sending packet $packet")
                    } else {
                        Logger.warn("DataSender Error sending packet $packet, no exception")
                    }

                    continuation.resume(false)
                }
            }
        }
    }

    /**
     * Throws NullPointerException when no connection has been made yet; writeAsync catches this,
     * but sendRecords lets it propagate.
     */
    private fun write(packet: OutgoingPacket): ChannelFuture {
        return channel!!.write(packet.write())
    }

    override fun connectInternal() {
        Logger.info("DataSender connecting to $address:$port")

        // Each connect gets its own executor and channel factory, and the disconnect handler
        // releases both.
        val threadPoolChannelFactory = OioClientSocketChannelFactory(createExecutor())
        val bootstrap = ClientBootstrap(threadPoolChannelFactory)
        this.bootstrap = bootstrap
        bootstrap.setPipelineFactory {
            // Frame handling comes before ElralixPacketDecoder, so the handler only ever receives
            // decoded IncomingPacket messages.
            Channels.pipeline(
                LengthFieldPrepender(2, false),
                ElralixFrameDecoder(),
                ElralixPacketDecoder(),
                handler
            )
        }

        // Enables TCP keep-alive, gives up connecting after 10 seconds and disables Nagle's
        // algorithm so small packets go out immediately.
        bootstrap.setOption("keepAlive", true)
        bootstrap.setOption("connectTimeoutMillis", 10000)
        bootstrap.setOption("tcpNoDelay", true)

        // Plain ASCII hostnames and IPv4 addresses pass unchanged. Others are converted to
        // Punycode, so "bücher.example" becomes "xn--bcher-kva.example".
        val addr = if (Regex("[-.a-zA-Z0-9]+").matches(address)) {
            address
        } else {
            IDN.toASCII(address)
        }

        // connect returns a future that is not observed here, so only exceptions thrown
        // synchronously reach this catch.
        try {
            bootstrap.connect(InetSocketAddress(addr, port))
        } catch (ex: Exception) {
            Logger.warn("Error connect: %s", ex)
            onDisconnected()
        }
    }

    override fun disconnectInternal() {
        // Closing a connected channel fires channelDisconnected, which then releases the
        // bootstrap.
        channel?.close()
    }

    override fun onInitComplete() {
        super.onInitComplete()
        // After the handshake, the number of stored tracks is recorded as the pending-upload
        // total.
        filePreferenceStorage.totalPendingUploads = trackStorage.count()
    }

    override fun sendBatteryAndGsmStatusToServer() {
        writeAsync(StatusPacket(service as TrackingService?, listener))
    }

    override fun sendChatMessage(message: String) = writeAsync(SendMessage(System.currentTimeMillis(), message))

    override suspend fun sendRecords(records: List<LocationRecord>): Boolean {
        return awaitWrite(RecordsPacket(records, deviceId)).also {
            // Only after a successful write are the records' ids passed to onSendingSuccess; on
            // failure nothing is marked.
            if (it) onSendingSuccess(records.map { it.id })
        }
    }

    fun setProtocolVersion(protocolVersion: Int) {
        this.protocolVersion = protocolVersion
    }

    override fun supportsFeature(feature: PacketFeature): Boolean {
        // For example, while protocolVersion is below PLACE_LIST_PROTOCOL_VERSION, PLACES reports
        // false. The when covers every PacketFeature, so adding one requires a threshold here.
        return protocolVersion >= when (feature) {
            PacketFeature.PLACES -> ElralixProtocol.PLACE_LIST_PROTOCOL_VERSION
            PacketFeature.CHECKIN_FORMS -> ElralixProtocol.FORM_TEMPLATE_LIST_PROTOCOL_VERSION
            PacketFeature.SEARCH_LOCATION_WITH_ENTITIES -> ElralixProtocol.SEARCH_LOCATION_WITH_ENTITIES
        }
    }

    /**
     * Does not wait for the write. Exceptions thrown while starting it, such as a missing channel,
     * are logged, but failures reported later through the returned future are not.
     */
    fun writeAsync(packet: OutgoingPacket) {
        dataSendScope.launch {
            try {
                write(packet)
            } catch (e: Exception) {
                Logger.error(e, "DataSender Error writing packet $packet")
            }
        }
    }

    companion object {
        const val PLACE_SYNC = "placeSync"
        const val FULL_TASK_SYNC = "fullTaskSync"
        const val FORM_TEMPLATE_SYNC = "formTemplateSync"

        private const val CORE_POOL_SIZE = 2
        private const val MAX_POOL_SIZE = 6
        private const val KEEP_ALIVE_TIME: Long = 1

        /**
         * Two core threads with a one-second keep-alive for threads above that; the queue has no
         * capacity limit.
         */
        private fun createExecutor(): ExecutorService {
            val queue = LinkedBlockingQueue<Runnable>()
            return ThreadPoolExecutor(
                CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                queue
            )
        }
    }
}
