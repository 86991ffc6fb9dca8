package app.tracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import org.joda.time.DateTimeZone
import java.util.TimeZone

/**
 * Start-up set-up of Joda-Time: its default zone follows the system time zone, also when the
 * user changes it while the app runs.
 */
object AppInitializer {

    private var registered = false

    @JvmStatic
    fun init(context: Context) {
        // The default zone is refreshed on every call, even when the receiver is already
        // registered.
        updateDefaultZone()
        if (registered) return
        registered = true
        // The application context keeps the receiver for the whole process, not for the component
        // that called init.
        context.applicationContext.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                updateDefaultZone()
            }
        }, IntentFilter(Intent.ACTION_TIMEZONE_CHANGED))
    }

    private fun updateDefaultZone() {
        try {
            DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()))
        } catch (e: IllegalArgumentException) {
            Logger.error(e)
        }
    }
}
