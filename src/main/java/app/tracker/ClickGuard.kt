package app.tracker

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.TimeUnit

/**
 * Per-tag "last run" timestamps, kept in SharedPreferences so they survive a restart. The callers
 * name the three operations in several ways: check (isWithin, isRecent, hasRunWithin,
 * wasCalledWithin, isThrottled), mark (record, mark, markRun, markCalled) and reset (clear, reset);
 * each name below is one of these three.
 */
object ClickGuard {

    private const val PREFS_NAME = "click_guard"

    /**
     * Null until install; until then every check is false, and record and clear do nothing.
     */
    private var prefs: SharedPreferences? = null

    @JvmStatic
    fun install(context: Context) {
        // The application context is used, so this singleton never holds an activity.
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * True when the tag was marked less than `duration` ago.
     */
    @JvmStatic
    fun isWithin(unit: TimeUnit, duration: Long, tag: String): Boolean =
        isThrottled(unit.toMillis(duration), tag)

    @JvmStatic
    fun isThrottled(millis: Long, tag: String): Boolean {
        // A stored 0 means the tag was never marked.
        val last = prefs?.getLong(tag, 0L) ?: 0L
        if (last == 0L) return false
        val elapsed = System.currentTimeMillis() - last
        // A negative elapsed time, after the clock was set back, counts as not throttled. Example:
        // millis 60000, marked 59999 ms ago gives true; 60000 ms ago gives false.
        return elapsed in 0 until millis
    }

    @JvmStatic
    fun record(tag: String) {
        // apply writes to disk in the background, but getLong sees the new value at once.
        prefs?.edit()?.putLong(tag, System.currentTimeMillis())?.apply()
    }

    @JvmStatic
    fun clear(tag: String) {
        prefs?.edit()?.remove(tag)?.apply()
    }

    @JvmStatic
    fun isRecent(unit: TimeUnit, duration: Long, tag: String): Boolean = isWithin(unit, duration, tag)

    @JvmStatic
    fun hasRunWithin(unit: TimeUnit, duration: Long, tag: String): Boolean = isWithin(unit, duration, tag)

    @JvmStatic
    fun wasCalledWithin(unit: TimeUnit, duration: Long, tag: String): Boolean = isWithin(unit, duration, tag)

    @JvmStatic
    fun mark(tag: String) = record(tag)

    @JvmStatic
    fun markRun(tag: String) = record(tag)

    @JvmStatic
    fun markCalled(tag: String) = record(tag)

    @JvmStatic
    fun reset(tag: String) = clear(tag)
}
