package app.tracker

import android.app.Activity
import com.elralix.xgps.tracker.R

object ActivityStyler {

    /**
     * Gives the screen the app theme without the window action bar (the screens bring their own
     * Toolbar); called before setContentView.
     */
    @JvmStatic
    fun style(activity: Activity) {
        // Must run before setContentView, or the views inflate with the previous theme.
        activity.setTheme(R.style.AppTheme_NoActionBar)
    }
}
