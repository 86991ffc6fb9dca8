package app

/**
 * Where received and confirmed chat messages are kept.
 */
interface MessageStorage {
    fun save(message: ChatMessage)
}
