/*
 * Compares the server's clock with the device clock and flags a gap of more than one hour.
 */
package com.elralix.android.tracker.network.packets.`in`

import android.content.Intent
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.network.packets.IncomingPacket
import com.elralix.android.tracker.storage.PreferenceStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ServerTimePacket(private val serverTimestamp: Long) :
    IncomingPacket, KoinComponent {

    override fun execute(dataSender: BinaryDataSender) {
        // Dividing by 1000 puts the local time in the same seconds unit as the server value.
        // Example: server 10000 and local 14000 differ by 4000, which is over 3600, so the flag is
        // true; a gap of exactly 3600 stays false.
        val ourTs = System.currentTimeMillis() / 1000
        // if different more than 1 hour
        val differentTime = Math.abs(serverTimestamp - ourTs) > 3600
        val prefs: PreferenceStorage = get()
        // The flag is stored even without a service, but the broadcast is sent only when one
        // exists.
        prefs.setDifferentTime(differentTime)

        val intent = Intent("com.elralix.xgps.tracker.CHECK_TIME_DIFFERENCE")
        dataSender.service?.sendBroadcast(intent)
    }
}
