package app.tracker

import com.elralix.android.tracker.storage.PreferenceStorage

/**
 * Preference keys grouped by what a change to them affects.
 */
object PreferenceKeys {
    /** Keys that decide which server and device id the service talks with. */
    val serviceKeys: List<String> = listOf(
        PreferenceStorage.DEVICE_ID, "custom_server", "server_address", "server_port"
    )
}
