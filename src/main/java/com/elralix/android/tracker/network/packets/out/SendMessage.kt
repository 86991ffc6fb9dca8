package com.elralix.android.tracker.network.packets.out

import com.elralix.android.tracker.network.packets.ElralixPacketDecoder
import com.elralix.android.tracker.network.packets.ElralixProtocol
import com.elralix.android.tracker.network.packets.OutgoingPacket
import org.jboss.netty.buffer.ChannelBuffer
import org.jboss.netty.buffer.ChannelBuffers

/**
 * A chat message to the dispatcher: the time it was written and its text as a long string. The
 * server answers with a send confirm.
 */
class SendMessage(private val time: Long, private val text: String) : OutgoingPacket {
    /**
     * Layout: type byte, 8-byte time, then the text as a long string, so long texts are not cut
     * off at 64 KiB.
     */
    override fun write(): ChannelBuffer {
        val buffer = ChannelBuffers.dynamicBuffer()
        buffer.writeByte(ElralixPacketDecoder.SEND_MESSAGE.toInt())
        buffer.writeLong(time)
        ElralixProtocol.writeLongString(buffer, text)
        return buffer
    }

    override fun toString(): String {
        return "SendMessage(time=$time, text='$text')"
    }
}
