package app.tracker

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.storage.PreferenceStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Starts, stops and restarts the tracking service. The service itself marks tracking as started
 * when it comes up (and sends the turn-on event then); stopping clears the mark first, so the
 * service sends the turn-off event before it stops.
 */
object ActivityUtils : KoinComponent {
    private val preferenceStorage: PreferenceStorage by inject()

    /** Restarts a running service: the connection is rebuilt with the current settings. */
    class Restarter {
        fun restart(service: TrackingService) {
            service.restart()
        }
    }

    @JvmField
    val restarter = Restarter()

    /**
     * Starts the service. An automatic start (at boot) happens only if tracking was on.
     */
    fun startTrackingService(context: Context, autoStart: Boolean) {
        if (autoStart && !preferenceStorage.isServiceStarted) return
        ContextCompat.startForegroundService(context, Intent(context, TrackingService::class.java))
    }

    /** Starts tracking if fine location is granted; returns whether the service was started. */
    fun tryStartTracking(context: Context): Boolean {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        startTrackingService(context, false)
        return true
    }

    /** Switches tracking off: the running service sends the turn-off event and stops itself. */
    fun stopTracking(context: Context) {
        preferenceStorage.setServiceStarted(false)
        context.sendBroadcast(Intent(SHUTDOWN_ACTION).setPackage(context.packageName))
    }

    /**
     * Makes sure tracking runs: a running service reconnects if it is not connected, a stopped one
     * starts.
     */
    fun restartTracking(context: Context) {
        tryStartTracking(context)
    }

    /**
     * Restarts the running service once the current settings change has been stored (the call
     * comes from a preference-change callback, before the new value is saved).
     */
    fun restart(context: Context) {
        Handler(Looper.getMainLooper()).post {
            TrackingService.instance?.let { restarter.restart(it) }
        }
    }

    /** Switches tracking on or off (the schedule). */
    fun updateTracking(context: Context, enabled: Boolean) {
        if (enabled) tryStartTracking(context) else stopTracking(context)
    }

    /** Tracking settings changed: the running service's locator picks them up. */
    fun notifySettingsChanged(context: Context) {
        TrackingService.instance?.refreshLocator()
    }

    private const val SHUTDOWN_ACTION = "com.elralix.xgps.tracker.SHUTDOWN_SERVICE"
}
