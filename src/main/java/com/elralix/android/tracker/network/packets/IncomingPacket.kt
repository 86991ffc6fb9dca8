/*
 * Contract for decoded server packets, which act on the sender when executed.
 */
package com.elralix.android.tracker.network.packets

import com.elralix.android.tracker.network.BinaryDataSender

interface IncomingPacket {
    fun execute(dataSender: BinaryDataSender)
}
