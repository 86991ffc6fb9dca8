/*
 * Records the user's pending chat message as sent once the server acknowledges it.
 */
package com.elralix.android.tracker.network.packets.`in`

import app.ChatMessage
import app.MessageStorage
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.network.packets.IncomingPacket
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SendConfirm : IncomingPacket, KoinComponent{

    override fun execute(dataSender: BinaryDataSender) {
        // Nothing is saved or reported when there is no service or no pending text.
        val service = dataSender.service ?: return
        val messageText = service.getPendingMessage() ?: return
        val storage: MessageStorage = get()
        // The id is null and the timestamp is local time, because the confirmation itself carries
        // no data.
        storage.save(ChatMessage(null, System.currentTimeMillis(), messageText, ChatMessage.Direction.OUTGOING))
        service.reportChatResult(true)
    }
}
