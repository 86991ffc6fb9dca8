package com.elralix.android.tracker.network.packets.out

import app.tracker.LocationRecord
import com.elralix.android.tracker.network.packets.ElralixPacketDecoder
import com.elralix.android.tracker.network.packets.ElralixProtocol
import com.elralix.android.tracker.network.packets.OutgoingPacket
import org.jboss.netty.buffer.ChannelBuffer
import org.jboss.netty.buffer.ChannelBuffers

/**
 * Stored track points: the device id, an unsigned short count, then each record with its time,
 * position, movement, event, location source and radius, and its extra data as a long string
 * (empty when there is none).
 */
class RecordsPacket(
    private val records: List<LocationRecord>,
    private val deviceId: Long,
) : OutgoingPacket {
    /**
     * Each record has 36 fixed bytes before its extra data: 8+8+8+2+2+1+2+1+4.
     */
    override fun write(): ChannelBuffer {
        val buffer = ChannelBuffers.dynamicBuffer()
        buffer.writeByte(ElralixPacketDecoder.RECORDS_PACKET.toInt())
        buffer.writeLong(deviceId)
        // The count takes two bytes, so one packet carries at most 65535 records.
        buffer.writeShort(records.size)
        for (record in records) {
            buffer.writeLong(record.time)
            buffer.writeDouble(record.latitude)
            buffer.writeDouble(record.longitude)
            buffer.writeShort(record.speed)
            buffer.writeShort(record.heading)
            buffer.writeByte(record.satellites)
            buffer.writeShort(record.event.code)
            buffer.writeByte(record.locationSource)
            buffer.writeInt(record.locationRadius)
            // Null extra data is sent as an empty long string, so every record keeps the same
            // layout.
            ElralixProtocol.writeLongString(buffer, record.extData ?: "")
        }
        return buffer
    }

    override fun toString(): String {
        // Lists only the record ids, which keeps the log line short for large batches.
        return "RecordsPacket(deviceId=$deviceId, records=${records.map { it.id }})"
    }
}
