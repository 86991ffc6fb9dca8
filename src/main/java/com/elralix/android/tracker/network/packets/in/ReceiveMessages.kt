/*
 * Stores chat messages pushed by the server, confirms receipt, then notifies the user and
 * listeners.
 */
package com.elralix.android.tracker.network.packets.`in`

import android.content.Intent
import app.ChatMessage
import app.tracker.Logger
import app.MessageStorage
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.network.packets.IncomingPacket
import com.elralix.android.tracker.network.packets.out.ReceiveConfirm
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ReceiveMessages(private val messages: List<ChatMessage>) :
    IncomingPacket, KoinComponent {

    override fun execute(dataSender: BinaryDataSender) {
        for (message in messages) {
            // MessageStorage is resolved through Koin on each pass of the loop.
            val storage: MessageStorage = get()
            storage.save(message)
        }
        // The confirmation goes out after all messages are saved, whether or not a service is
        // attached.
        dataSender.writeAsync(ReceiveConfirm)

        dataSender.service?.let {
            // Only the last message in the batch, in decoder order, is shown.
            it.showMessage(messages[messages.size - 1].text)
            it.sendBroadcast(Intent("com.elralix.xgps.tracker.NEW_CHAT_MESSAGE"))
        }

        Logger.info("Received $messages")
    }
}
