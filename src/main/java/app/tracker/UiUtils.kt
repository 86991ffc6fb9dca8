package app.tracker

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Small UI helpers.
 */
object UiUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs the block on the main thread: at once when already there, else posted.
     */
    @JvmStatic
    fun runOnMainThread(context: Context, block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
