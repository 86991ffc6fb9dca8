package app.tracker

import android.util.Log

/**
 * Reports errors that are handled but should not go unnoticed.
 */
object ErrorReporter {
    @JvmStatic
    fun report(th: Throwable) {
        // Only logs under the tag Tracker; nothing else is done with the error.
        Log.e("Tracker", "Reported error", th)
    }
}
