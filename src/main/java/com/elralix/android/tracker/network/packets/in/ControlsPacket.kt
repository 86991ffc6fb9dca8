/*
 * Persists the raw controls bytes sent by the server and broadcasts them to the rest of the app.
 */
package com.elralix.android.tracker.network.packets.`in`

import android.content.Intent
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.network.packets.IncomingPacket
import com.elralix.android.tracker.storage.PreferenceStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ControlsPacket(private val controlsData: ByteArray) :
    IncomingPacket, KoinComponent {

    override fun execute(dataSender: BinaryDataSender) {
        // Without a service the bytes are neither stored nor broadcast.
        val context = dataSender.service ?: return

        val prefsManager: PreferenceStorage = get()
        prefsManager.setControls(controlsData)

        // The broadcast carries the same byte array as the stored copy, under the controls extra.
        val intent = Intent("com.elralix.xgps.tracker.SERVICE_CONTROLS_CHANGED")
        intent.putExtra("controls", controlsData)
        context.sendBroadcast(intent)
    }
}
