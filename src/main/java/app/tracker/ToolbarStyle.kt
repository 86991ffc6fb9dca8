package app.tracker

import android.app.Activity

/**
 * Decides the toolbar style of a screen from how it was started.
 */
object ToolbarStyle {

    /**
     * A screen nobody returns from (started neither for a result nor with a parent) tints its
     * title instead of showing the up arrow.
     */
    @JvmStatic
    fun isTitleTinted(activity: Activity): Boolean =
        activity.callingActivity == null && activity.parentActivityIntent == null
}
