package app.tracker

/**
 * The connection to the server as the tracking service sees it (implemented by BinaryDataSender).
 */
interface DataSenderTarget {
    val address: String
    val isConnected: Boolean

    fun connect()

    fun deactivate()

    fun sendChatMessage(message: String)

    /**
     * Lets callers check whether a packet feature is supported before they use it.
     */
    fun supportsFeature(feature: PacketFeature): Boolean
}
