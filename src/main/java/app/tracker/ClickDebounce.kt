package app.tracker

import android.os.SystemClock
import android.view.View

private const val DEBOUNCE_MILLIS = 500L

/**
 * Click listener that ignores clicks coming within 500 ms of the last handled one on this view.
 */
fun View.onClickDebounce(action: () -> Unit) {
    // Each call keeps its own timestamp, so every listener set this way debounces on its own.
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // elapsedRealtime ignores wall-clock changes. Example: with a click handled at 1000, a
        // click at 1400 is dropped and one at 1500 runs.
        if (now - lastClick >= DEBOUNCE_MILLIS) {
            lastClick = now
            action()
        }
    }
}

@JvmName("onClickDebounceOn")
fun onClickDebounce(view: View, action: () -> Unit) = view.onClickDebounce(action)
