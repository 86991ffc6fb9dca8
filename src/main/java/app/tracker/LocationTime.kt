package app.tracker

import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.HandlerThread
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Time helpers for location fixes, and the thread the location tracker runs on.
 */
object LocationTime {
    /**
     * One background thread with a looper: location updates are requested and delivered there.
     */
    val dispatcher: CoroutineDispatcher by lazy {
        val thread = HandlerThread("location-tracker").apply { start() }
        Handler(thread.looper).asCoroutineDispatcher()
    }

    /** A GPS fix carries satellite time and can serve as time reference. */
    fun isTimeSource(location: Location): Boolean =
        LocationManager.GPS_PROVIDER == location.provider && location.time > 0

    fun toTimeSync(location: Location): TimeSync = TimeSync(location.time, elapsedMillis(location))

    /** When the fix was taken, on the elapsed-realtime clock. */
    fun elapsedMillis(location: Location): Long = location.elapsedRealtimeNanos / 1_000_000
}
