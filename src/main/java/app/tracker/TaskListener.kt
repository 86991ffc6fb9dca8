package app.tracker

import android.view.View

/** Receives taps on list rows (tasks, route checkpoints, places). */
interface TaskListener {
    /**
     * position is the row's binding adapter position and is never NO_POSITION.
     */
    fun onItemClick(v: View, position: Int)
}
