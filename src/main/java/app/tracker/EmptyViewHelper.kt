package app.tracker

import android.view.ViewGroup
import androidx.transition.TransitionManager

object EmptyViewHelper {

    /**
     * Called just before a list and its empty view swap visibility: the swap under rootView is
     * animated.
     */
    @JvmStatic
    fun update(rootView: ViewGroup) {
        // Must run before the visibility change; only changes made before the next frame are
        // animated.
        TransitionManager.beginDelayedTransition(rootView)
    }
}
