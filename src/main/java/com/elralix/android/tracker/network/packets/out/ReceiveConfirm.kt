package com.elralix.android.tracker.network.packets.out

import com.elralix.android.tracker.network.packets.ElralixPacketDecoder
import com.elralix.android.tracker.network.packets.OutgoingPacket
import org.jboss.netty.buffer.ChannelBuffer
import org.jboss.netty.buffer.ChannelBuffers

/**
 * Confirms that the received chat messages have been stored; the packet is its type byte alone.
 */
object ReceiveConfirm : OutgoingPacket {
    override fun write(): ChannelBuffer {
        // The packet is always exactly one byte, so a fixed one-byte buffer is enough.
        val buffer = ChannelBuffers.buffer(1)
        buffer.writeByte(ElralixPacketDecoder.RECEIVE_CONFIRM.toInt())
        return buffer
    }

    override fun toString(): String = "ReceiveConfirm"
}
