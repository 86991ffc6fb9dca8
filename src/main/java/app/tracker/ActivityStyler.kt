package app.tracker

import android.app.Activity
import com.elralix.xgps.tracker.R

object ActivityStyler {

    /**
     * Gives the screen the app theme; called before setContentView.
     */
    @JvmStatic
    fun style(activity: Activity) {
        activity.setTheme(R.style.AppTheme)
    }
}
