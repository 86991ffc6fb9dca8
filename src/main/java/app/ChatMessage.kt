package app

/**
 * A chat message with the dispatcher; serverId is null for messages sent from this device. The
 * direction is stored by its ordinal in messages.type.
 */
data class ChatMessage(
    val serverId: Int?,
    val time: Long,
    val text: String,
    val type: Direction,
) {
    /**
     * Declaration order fixes the ordinals stored in messages.type, so new values go only at the
     * end.
     */
    enum class Direction { INCOMING, OUTGOING }
}
