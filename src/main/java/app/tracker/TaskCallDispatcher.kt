package app.tracker

import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.api.ApiErrorResponse
import com.elralix.android.tracker.api.ApiResponse
import com.elralix.android.tracker.api.call.ApiCall
import com.elralix.android.tracker.api.call.CallInfo
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.network.packets.ElralixPacketDecoder
import com.elralix.android.tracker.network.packets.ElralixProtocol
import com.elralix.android.tracker.network.packets.OutgoingPacket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.jboss.netty.buffer.ChannelBuffer
import org.jboss.netty.buffer.ChannelBuffers

/**
 * Makes the service's API calls over the server connection. Each call gets a [CallInfo] (its path
 * and a new id) and is written as an API_CALL packet whose body is the call object as JSON. The
 * request data given with the call is kept under the id until the response with that id arrives;
 * it is then handed to the response. An error response goes to the call's error handler.
 */
class TaskCallDispatcher(private val service: TrackingService) {
    /**
     * Error handler of a call: the call, the error response (null when the call could not be
     * sent) and the request data. It returns true when it has handled the error.
     */
    private class PendingCall(
        val info: CallInfo,
        val data: Any?,
        val onError: ((CallInfo, ApiErrorResponse?, Any?) -> Boolean)?,
    )

    /**
     * Ids start at 1 and only grow, including for calls that were never sent.
     */
    private val nextId = AtomicInteger(1)
    /**
     * Keyed by call id; an entry lives from send until its response arrives or reset clears it.
     */
    private val pending = ConcurrentHashMap<Int, PendingCall>()

    /** Makes a call whose errors are only logged. */
    fun makeCall(call: ApiCall, data: Any? = null): CallInfo? = send(call, data, null)

    /** Makes a call with an error handler. */
    fun call(call: ApiCall, data: Any?, onError: (CallInfo, ApiErrorResponse?, Any?) -> Boolean): CallInfo? =
        send(call, data, onError)

    /** A call to the path that is still waiting for its response. */
    fun find(path: String): CallInfo? = pending.values.firstOrNull { it.info.path == path }?.info

    /** Forgets all waiting calls; responses arriving later are ignored. */
    fun reset() {
        pending.clear()
    }

    /**
     * The entry is removed before anything runs, so a second response with the same id counts as
     * unknown.
     */
    fun handleResponse(response: ApiResponse<*>, call: CallInfo, sender: BinaryDataSender) {
        val waiting = pending.remove(call.id)
        // The stored CallInfo must equal the incoming one, not only share its id.
        if (waiting == null || waiting.info != call) {
            Logger.warn("Response to an unknown call %s", call)
            return
        }
        if (response is ApiErrorResponse) {
            // Without a handler, or when it returns false, the error response runs its own execute
            // with the request data.
            val handled = waiting.onError?.invoke(call, response, waiting.data) ?: false
            if (!handled) response.execute(call, sender, waiting.data)
            return
        }
        @Suppress("UNCHECKED_CAST")
        (response as ApiResponse<Any?>).execute(call, sender, waiting.data)
    }

    private fun send(
        call: ApiCall,
        data: Any?,
        onError: ((CallInfo, ApiErrorResponse?, Any?) -> Boolean)?,
    ): CallInfo? {
        val info = CallInfo(call.path, nextId.getAndIncrement())
        val sender = service.sender as BinaryDataSender?
        if (sender == null || !sender.isConnected) {
            Logger.warn("No connection for call %s", info)
            // The handler gets a null response here; its return value is ignored and nothing is
            // left pending.
            onError?.invoke(info, null, data)
            return null
        }
        // Stored before writing, so a response that arrives at once still finds its entry.
        pending[info.id] = PendingCall(info, data, onError)
        Logger.debug("Making call %s", info)
        sender.writeAsync(ApiCallPacket(info, call))
        return info
    }

    /** API_CALL: the path (short length, UTF-8), the call id, then the call as JSON. */
    private class ApiCallPacket(private val info: CallInfo, private val call: ApiCall) : OutgoingPacket {
        override fun write(): ChannelBuffer {
            val buffer = ChannelBuffers.dynamicBuffer()
            buffer.writeByte(ElralixPacketDecoder.API_CALL.toInt())
            val path = info.path.toByteArray(Charsets.UTF_8)
            // The UTF-8 byte count as a 16-bit short, not the char count; for example, "tasks"
            // gives 5.
            buffer.writeShort(path.size)
            buffer.writeBytes(path)
            buffer.writeInt(info.id)
            ElralixProtocol.writeJson(buffer, call)
            return buffer
        }

        override fun toString(): String = "ApiCallPacket(call=$info)"
    }
}
