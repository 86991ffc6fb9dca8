/*
 * Builds the opening packet of a connection in a growing buffer. It writes the type byte and the
 * protocol version byte, then the current and earlier device ids as 8-byte longs. Last comes the
 * device information, written through ElralixProtocol.writeJson. toString shows the same three
 * values.
 */
package com.elralix.android.tracker.network.packets.out

import android.content.Context
import com.elralix.android.tracker.network.packets.ElralixPacketDecoder
import com.elralix.android.tracker.network.packets.ElralixProtocol
import com.elralix.android.tracker.network.packets.OutgoingPacket
import com.elralix.android.tracker.util.DeviceInfo
import org.jboss.netty.buffer.ChannelBuffer
import org.jboss.netty.buffer.ChannelBuffers

/**
 * First packet of every connection: protocol version, device id, the previous device id (0 when
 * none) and the device information as JSON.
 */
class InitPacket(
    service: Context,
    private val deviceId: Long,
    private val oldDeviceId: Long,
    private val deviceInfo: DeviceInfo,
) : OutgoingPacket {
    override fun write(): ChannelBuffer {
        val buffer = ChannelBuffers.dynamicBuffer()
        // writeByte keeps only the low 8 bits of the int, so the type code goes out as one byte.
        buffer.writeByte(ElralixPacketDecoder.INIT_PACKET.toInt())
        buffer.writeByte(ElralixProtocol.PROTOCOL_VERSION)
        // Netty buffers made by ChannelBuffers are big-endian, so each id is sent most significant
        // byte first.
        buffer.writeLong(deviceId)
        buffer.writeLong(oldDeviceId)
        ElralixProtocol.writeJson(buffer, deviceInfo)
        return buffer
    }

    override fun toString(): String {
        return "InitPacket(deviceId=$deviceId, oldDeviceId=$oldDeviceId, deviceInfo=$deviceInfo)"
    }
}
