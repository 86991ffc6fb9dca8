package app.tracker

import android.content.Context
import com.elralix.android.tracker.storage.PreferenceStorage

/**
 * Device-id checks and the device id the service sends, cached until a service key changes.
 */
object InputValidator {
    private const val MIN_DEVICE_ID_LENGTH = 7

    @Volatile
    private var cachedDeviceId: String? = null

    /** A device id is digits only, at least seven of them. */
    fun isValid(s: String?): Boolean =
        s != null && s.length >= MIN_DEVICE_ID_LENGTH && s.all { it in '0'..'9' }

    /** The stored device id, or "0" when the stored one is not valid. */
    fun deviceId(ctx: Context): String {
        cachedDeviceId?.let { return it }
        val stored = PreferenceStorage(ctx.applicationContext).deviceId
        val id = if (isValid(stored)) stored else "0"
        cachedDeviceId = id
        return id
    }

    /** Drops the cached device id, so the next read goes to storage. */
    fun reset() {
        cachedDeviceId = null
    }

    fun saveDeviceId(deviceId: String, ctx: Context) {
        PreferenceStorage(ctx.applicationContext).setDeviceId(deviceId)
        reset()
    }

    fun saveServer(server: String?, port: String?, ctx: Context) {
        PreferenceStorage(ctx.applicationContext).setServerAddressAndPort(server, port)
        reset()
    }
}
