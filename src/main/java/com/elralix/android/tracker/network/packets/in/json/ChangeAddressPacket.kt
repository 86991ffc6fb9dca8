/*
 * Handles a server order to switch the tracker to a new connection address. The address comes from
 * hostname, or from ip when hostname is null, and an empty address or one equal to the stored
 * server address is ignored. Otherwise it is saved as the server to change to and the input
 * validator is reset. If the sender is not already on that address, its service is told the
 * connection ended normally and is then restarted.
 */
package com.elralix.android.tracker.network.packets.`in`.json

import androidx.annotation.Keep
import app.tracker.ActivityUtils
import app.tracker.InputValidator
import app.tracker.Logger
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.network.packets.IncomingPacket
import com.elralix.android.tracker.storage.PreferenceStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Keep
class ChangeAddressPacket(
    private var hostname: String? = null,
    private var ip: String? = null
) : IncomingPacket, KoinComponent {

    private val preferenceStorage: PreferenceStorage by inject()

    override fun execute(dataSender: BinaryDataSender) {
        Logger.log("Received packet %s", this)
        // Only a null hostname falls back to ip, so an empty hostname is dropped at the next check
        // even when ip is set.
        val hostnameNew = hostname ?: ip
        if (hostnameNew.isNullOrEmpty()) return
        if (preferenceStorage.serverAddress == hostnameNew) return
        Logger.log("New connection address set: %s", hostnameNew)
        preferenceStorage.setServerToChange(hostnameNew)
        InputValidator.reset()
        // With no service attached, the method returns after the address is stored.
        if (dataSender.address != hostnameNew) {
            val service =
                dataSender.service
                    ?: return
            service.onConnectionLost(unexpectedly = false)

            ActivityUtils.restarter.restart(service)
        }
    }

    override fun toString() = "ChangeAddressPacket{" +
            "ip=" + ip +
            ", hostname=" + hostname +
            "}"
}
