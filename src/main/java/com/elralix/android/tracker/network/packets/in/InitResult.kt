/*
 * Handles the server's answer to the init handshake. A rejection disconnects, while acceptance
 * records the protocol version and starts any syncs that are due.
 */
package com.elralix.android.tracker.network.packets.`in`

import app.tracker.Logger
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.network.packets.IncomingPacket
import com.elralix.android.tracker.storage.PreferenceStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

data class InitResult(val recognized: Boolean, val protocolVersion: Int) :
    IncomingPacket, KoinComponent {

    override fun execute(dataSender: BinaryDataSender) {
        Logger.info("Recognized packet result: " + recognized + ", protocol version: " + protocolVersion)
        // The return skips every later step, so no version is stored for a rejected connection.
        if (!recognized) {
            dataSender.disconnect()
            return
        }

        // The version is stored first; the old device id is then set to an empty string.
        dataSender.setProtocolVersion(protocolVersion)

        val storage: PreferenceStorage = get()
        storage.setOldDeviceId("")

        // Both syncs run only when the sender has a service.
        dataSender.service?.syncPlacesIfDue()
        dataSender.service?.syncFormTemplatesIfDue()
    }
}
