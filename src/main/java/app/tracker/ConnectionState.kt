package app.tracker

import android.content.Intent

/**
 * Connection state of the tracking service. It is broadcast by ordinal (extra "state" of
 * SERVICE_STATE_CHANGED), so the order of the constants must stay as it is.
 */
enum class ConnectionState {
    /** Tracking is off. */
    DISABLED,

    /** Tracking is on and the connection to the server is being set up or retried. */
    CONNECTING,

    /** Tracking is on and the server connection is up. */
    CONNECTED;

    /** Tracking is on, whether or not the server is reachable. */
    val isEnabled: Boolean
        get() = this != DISABLED

    /**
     * Same as isEnabled: true for CONNECTING and CONNECTED.
     */
    val isRunning: Boolean
        get() = isEnabled

    /**
     * isTracking and isActive make the same test as isEnabled.
     */
    fun isTracking(): Boolean = isEnabled

    fun isActive(): Boolean = isEnabled

    /** The server connection is up. */
    fun isOnline(): Boolean = this == CONNECTED

    /**
     * An ordinal outside 0..2 also reads as DISABLED instead of throwing.
     */
    companion object {
        /** Reads the state from a SERVICE_STATE_CHANGED broadcast; a missing extra reads as DISABLED. */
        @JvmStatic
        fun fromIntent(intent: Intent): ConnectionState =
            entries.getOrElse(intent.getIntExtra("state", DISABLED.ordinal)) { DISABLED }
    }
}
