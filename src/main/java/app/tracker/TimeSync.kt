package app.tracker

import android.os.SystemClock

/**
 * A time reference from a GPS fix: the satellite time [wallTime] taken at [elapsedMillis] on the
 * elapsed-realtime clock (made by LocationTime.toTimeSync). Other moments convert to wall time by
 * their elapsed-realtime distance, which keeps recorded times right even when the device clock is
 * wrong.
 */
class TimeSync(val wallTime: Long, val elapsedMillis: Long) {

    /**
     * A GPS time before LocationTime.cutoffMillis (2021-11-01) is wrong, as after a GPS week
     * rollover, and gives no reference.
     */
    fun isInvalid(): Boolean = wallTime < LocationTime.cutoffMillis

    /** A reference older than one hour is no longer trusted. */
    fun isStale(): Boolean = SystemClock.elapsedRealtime() - elapsedMillis > MAX_AGE_MS

    /** Wall time at the given elapsed-realtime moment. */
    fun toWallTime(elapsedRealtimeMillis: Long): Long = wallTime + (elapsedRealtimeMillis - elapsedMillis)

    override fun toString(): String = "TimeSync{wallTime=$wallTime, elapsed=$elapsedMillis}"

    private companion object {
        /**
         * 60 * 60 * 1000 = 3,600,000 ms. isStale compares it with the elapsed-realtime age, which
         * keeps counting during deep sleep.
         */
        const val MAX_AGE_MS = 60 * 60 * 1000L
    }
}
