package app.tracker

/**
 * Connection events the service reports to the user (notification text and title).
 */
enum class ConnectionEvent {
    /**
     * The constants carry no code, only their names and order.
     */
    connecting,
    connection_established,
    connection_failed,
    connection_lost,
    connection_closed,
}
