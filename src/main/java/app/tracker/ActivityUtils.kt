package app.tracker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.activity.GpsDialog
import com.elralix.android.tracker.activity.NoGooglePlayDialog
import com.elralix.android.tracker.storage.PreferenceStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Starts, stops and restarts the tracking service. The service marks itself started when it
 * starts tracking; stopping clears the mark first, so the service sends its turn-off event.
 */
object ActivityUtils : KoinComponent {

    private const val SHUTDOWN_ACTION = "com.elralix.xgps.tracker.SHUTDOWN_SERVICE"
    const val EXTRA_AUTO_START = "autoStart"

    /**
     * Restarts a running service on the main thread.
     */
    @JvmField
    val restarter = Restarter()

    class Restarter {
        fun restart(service: TrackingService) {
            // Posted to the main looper, so restart runs on the main thread whichever thread calls
            // this.
            Handler(Looper.getMainLooper()).post { service.restart() }
        }
    }

    @JvmStatic
    fun startTrackingService(context: Context, autoStart: Boolean) {
        val intent = Intent(context, TrackingService::class.java).putExtra(EXTRA_AUTO_START, autoStart)
        // With startForegroundService the service has to call startForeground promptly on API 26
        // and above.
        ContextCompat.startForegroundService(context, intent)
    }

    /**
     * Starts tracking when location is on; otherwise asks the user to turn it on. Network
     * tracking needs Play services: when they are missing or outdated the user is offered to
     * get them (tracking goes on with GPS meanwhile).
     */
    @JvmStatic
    fun tryStartTracking(context: Context): Boolean {
        if (!LocationUtils.isLocationEnabled(context)) {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context.
            context.startActivity(
                Intent(context, GpsDialog::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            return false
        }
        val playServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        // The dialog is only a notice: the service is still started below.
        if (playServices != ConnectionResult.SUCCESS && get<PreferenceStorage>().usesLbsTracking()) {
            context.startActivity(
                Intent(context, NoGooglePlayDialog::class.java).putExtra("resultCode", playServices)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        startTrackingService(context, false)
        return true
    }

    @JvmStatic
    fun stopTracking(context: Context) {
        // Cleared before the broadcast, so the service already sees itself as not started when it
        // shuts down.
        get<PreferenceStorage>().setServiceStarted(false)
        // setPackage limits delivery to this app's own receivers.
        context.sendBroadcast(Intent(SHUTDOWN_ACTION).setPackage(context.packageName))
    }

    /**
     * A running service restarts in place; a stopped one is started.
     */
    @JvmStatic
    fun restartTracking(context: Context) {
        val service = TrackingService.instance
        if (service != null) restarter.restart(service) else tryStartTracking(context)
    }

    @JvmStatic
    fun updateTracking(context: Context, start: Boolean) {
        if (start) tryStartTracking(context) else stopTracking(context)
    }

    /**
     * After a change of server: a service that tracks is restarted to connect to it.
     */
    @JvmStatic
    fun restart(activity: Activity) {
        // Does nothing when tracking is not started, so a server change never starts tracking by
        // itself.
        if (get<PreferenceStorage>().isServiceStarted) restartTracking(activity)
    }

    /**
     * After a change of the tracking settings: the running locator starts again with them.
     */
    @JvmStatic
    fun notifySettingsChanged(activity: Activity?) {
        // Nothing happens when no service instance is running.
        TrackingService.instance?.refreshLocator()
    }
}
