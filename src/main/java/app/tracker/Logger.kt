/*
 * Sends every message to android.util.Log under the one Tracker tag, through several
 * interchangeable names. log and info write at info level, d and debug at debug level, w, warn and
 * warning at warn level, and the error, logError and logException overloads at error level. Only
 * the variants taking a message with varargs go through format; the Throwable variants and
 * error(message) pass their text to Log unchanged.
 */
package app.tracker

import android.util.Log

/**
 * The app's static logging facade over android.util.Log; messages with arguments are formatted
 * with String.format (%s, %d).
 */
object Logger {
    private const val TAG = "Tracker"

    /**
     * With no arguments the message is used as it is, so a % in it is never read as a format. With
     * arguments, ("%d fixes", 3) becomes "3 fixes" in the default locale. A null message becomes
     * "null".
     */
    private fun format(message: Any?, args: Array<out Any?>): String =
        if (args.isEmpty()) message.toString() else String.format(message.toString(), *args)

    @JvmStatic
    fun log(message: String, vararg args: Any?) {
        Log.i(TAG, format(message, args))
    }

    @JvmStatic
    fun d(message: String, vararg args: Any?) {
        Log.d(TAG, format(message, args))
    }

    @JvmStatic
    fun d(t: Throwable) {
        Log.d(TAG, t.message, t)
    }

    @JvmStatic
    fun debug(message: Any?, vararg args: Any?) {
        Log.d(TAG, format(message, args))
    }

    @JvmStatic
    fun info(message: String, vararg args: Any?) {
        Log.i(TAG, format(message, args))
    }

    @JvmStatic
    fun w(message: String, vararg args: Any?) {
        Log.w(TAG, format(message, args))
    }

    @JvmStatic
    fun warn(message: String, vararg args: Any?) {
        Log.w(TAG, format(message, args))
    }

    @JvmStatic
    fun warning(message: String, vararg args: Any?) {
        Log.w(TAG, format(message, args))
    }

    @JvmStatic
    fun error(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun error(t: Throwable) {
        Log.e(TAG, t.message, t)
    }

    @JvmStatic
    fun error(t: Throwable, message: String) {
        Log.e(TAG, message, t)
    }

    @JvmStatic
    fun error(message: String, t: Throwable) {
        Log.e(TAG, message, t)
    }

    @JvmStatic
    fun logError(t: Throwable) {
        Log.e(TAG, t.message, t)
    }

    @JvmStatic
    fun logException(t: Throwable) {
        Log.e(TAG, t.message, t)
    }
}
