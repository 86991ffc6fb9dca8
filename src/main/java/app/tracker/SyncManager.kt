package app.tracker

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.elralix.android.tracker.TrackingService

/**
 * Runs a full sync (tasks, places, form templates) of the running tracking service after a delay,
 * bypassing the sync throttles; used after the service (re)connected, possibly to another server.
 * The delay is in seconds, so the sync comes after the init handshake, which sets the protocol
 * version the place and form-template syncs depend on. A new request replaces one still waiting.
 */
class SyncManager(context: Context) {
    /**
     * Posts on the context's main looper, or on the process main looper when the context gives
     * none.
     */
    private val handler = Handler(context.mainLooper ?: Looper.getMainLooper())

    /**
     * Checked when the delay ends: with no service instance or a state other than CONNECTED, this
     * sync is dropped and not retried.
     */
    private val syncAll = Runnable {
        TrackingService.instance?.takeIf { TrackingService.state == ConnectionState.CONNECTED }?.let { service ->
            service.requestFullTasksSync(true)
            service.syncPlaces()
            service.syncFormTemplates()
        }
    }

    /** Schedules the sync in [delaySeconds] seconds. */
    fun schedule(delaySeconds: Long) {
        // Removing first keeps at most one sync waiting, so the latest request's delay wins.
        handler.removeCallbacks(syncAll)
        handler.postDelayed(syncAll, delaySeconds * 1000L)
    }
}
