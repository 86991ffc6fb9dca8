/*
 * Answers a server status request by having the sender push battery and GSM status.
 */
package com.elralix.android.tracker.network.packets.`in`

import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.network.packets.IncomingPacket

class StatusRequest : IncomingPacket {
    override fun execute(dataSender: BinaryDataSender) {
        dataSender.sendBatteryAndGsmStatusToServer()
    }
}
