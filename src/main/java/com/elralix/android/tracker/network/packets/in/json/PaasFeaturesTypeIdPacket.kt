/*
 * Carries the premiumGis feature flag sent by the server. Executing it only logs the packet;
 * nothing here stores or acts on the flag.
 */
package com.elralix.android.tracker.network.packets.`in`.json

import app.tracker.Logger
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.network.packets.IncomingPacket
import org.koin.core.component.KoinComponent

class PaasFeaturesTypeIdPacket : IncomingPacket, KoinComponent {

    var premiumGis: Boolean = false

    override fun execute(dataSender: BinaryDataSender) {
        Logger.log("$this")
    }

    override fun toString() = "PaasFeaturesTypeIdPacket{" +
            "premiumGis=" + premiumGis +
            "}"
}
