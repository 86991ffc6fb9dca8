/*
 * Captures device state once, at construction. The battery percentage comes from the sticky
 * battery broadcast; the signal level, roaming flag and operator name come from the listener.
 * write then lays these out after the status response type byte as three single bytes, followed by
 * the operator name as a long string. Because the values are fixed when the object is built, a
 * packet written later still reports the state from creation time.
 */
package com.elralix.android.tracker.network.packets.out

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.tracker.SignalStrengthListener
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.network.packets.ElralixPacketDecoder
import com.elralix.android.tracker.network.packets.ElralixProtocol
import com.elralix.android.tracker.network.packets.OutgoingPacket
import org.jboss.netty.buffer.ChannelBuffer
import org.jboss.netty.buffer.ChannelBuffers

/**
 * Battery and GSM status: battery level in percent (-1 when unknown), signal level (0..31, -1
 * when unknown), roaming flag and the operator name. The values are read when the packet is
 * created.
 */
class StatusPacket(service: TrackingService?, listener: SignalStrengthListener) : OutgoingPacket {
    /**
     * With a null service the helper returns -1 without asking the system.
     */
    private val batteryLevel: Int = batteryLevel(service)
    private val signalLevel: Byte = listener.signalLevel
    private val isRoaming: Boolean = listener.isRoaming
    private val operatorName: String = listener.operatorName

    override fun write(): ChannelBuffer {
        val buffer = ChannelBuffers.dynamicBuffer()
        buffer.writeByte(ElralixPacketDecoder.STATUS_REQUEST_RESPONSE.toInt())
        // writeByte keeps the low 8 bits, so -1 goes out as 0xFF while 0 to 100 pass unchanged.
        buffer.writeByte(batteryLevel)
        buffer.writeByte(signalLevel.toInt())
        // The roaming flag is sent as byte 1 or 0.
        buffer.writeByte(if (isRoaming) 1 else 0)
        ElralixProtocol.writeLongString(buffer, operatorName)
        return buffer
    }

    override fun toString(): String {
        return "StatusPacket(batteryLevel=$batteryLevel, signalLevel=$signalLevel, isRoaming=$isRoaming, operatorName='$operatorName')"
    }

    private companion object {
        fun batteryLevel(service: TrackingService?): Int {
            // The sticky battery intent is read without registering a receiver.
            val intent: Intent = service?.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                ?: return -1
            // Both extras default to -1 when absent, which the check below turns into -1.
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Integer division truncates: level 7 on scale 9 gives 700 / 9 = 77. A negative level
            // or a scale of zero or less yields -1, which also keeps the division from running
            // with a zero divisor.
            return if (level < 0 || scale <= 0) -1 else level * 100 / scale
        }
    }
}
