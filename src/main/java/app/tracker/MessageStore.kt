package app.tracker

import app.ChatMessage
import app.MessageStorage

typealias MessageRecord = ChatMessage

/**
 * The "messages" table (implemented by UploadStats); save is insertMessage.
 */
interface MessageStore : MessageStorage {
    fun insertMessage(message: MessageRecord)

    fun trimMessages(num: Int)

    /**
     * Every save made through MessageStorage goes into the messages table.
     */
    override fun save(message: ChatMessage) = insertMessage(message)
}
