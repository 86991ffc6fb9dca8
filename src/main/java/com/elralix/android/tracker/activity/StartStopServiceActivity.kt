/*
 * Toggles tracking from a widget tap without showing any layout, then closes at once. An intent
 * does something only when it carries WIDGET_CLICK_ACTION and the widget is marked active. Other
 * intents just finish.
 */
package com.elralix.android.tracker.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.tracker.ActivityStyler
import app.tracker.ActivityUtils
import app.tracker.ConfirmDialogs
import app.tracker.ConnectionState
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.storage.PreferenceStorage
import org.koin.android.ext.android.inject

class StartStopServiceActivity : AppCompatActivity() {

    private val preferenceStorage: PreferenceStorage by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityStyler.style(this)
        val action = intent.action
        if (action != null && when(action) {
                WIDGET_CLICK_ACTION -> preferenceStorage.isWidgetActive
                else -> false }
        ) {
            // If tracking is not permitted, the tap always stops it rather than toggling.
            if (!ConfirmDialogs.isTrackingAllowed(this)) {
                ActivityUtils.stopTracking(this)
            } else {
                // process widget
                val connectionState = TrackingService.state
                // Only DISABLED counts as off, so every other connection state is treated as
                // running and is stopped.
                if (connectionState == ConnectionState.DISABLED) {
                    ActivityUtils.tryStartTracking(this)
                } else {
                    ActivityUtils.stopTracking(this)
                }
            }
        }
        finish()
    }

    companion object {
        const val WIDGET_CLICK_ACTION = "WIDGET_CLICK_ACTION"
    }
}
