package app.tracker

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.elralix.android.tracker.TrackingService

/**
 * Runs a full sync (tasks, places, form templates) of the running tracking service after a delay,
 * bypassing the sync throttles; used after the service switched to another server. A new request
 * replaces one still waiting.
 */
class SyncManager(context: Context) {
    private val handler = Handler(context.mainLooper ?: Looper.getMainLooper())

    private val syncAll = Runnable {
        TrackingService.instance?.let { service ->
            service.requestFullTasksSync(true)
            service.syncPlaces()
            service.syncFormTemplates()
        }
    }

    /** Schedules the sync in [delayMillis] milliseconds. */
    fun schedule(delayMillis: Long) {
        handler.removeCallbacks(syncAll)
        handler.postDelayed(syncAll, delayMillis)
    }
}
