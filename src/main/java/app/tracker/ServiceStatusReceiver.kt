package app.tracker

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import com.elralix.android.tracker.storage.PreferenceStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Keeps the main screen's service status bar in step with the stored service config: the bar is
 * shown while a config is stored and hidden otherwise. It listens for SERVICE_CONFIG_UPDATED.
 * A restored activity keeps the bar as the user left it until the next update or refresh.
 */
class ServiceStatusReceiver(
    private val activity: Activity,
    private val view: View,
    wasRestored: Boolean,
) : BroadcastReceiver(), KoinComponent {
    private val preferenceStorage: PreferenceStorage by inject()

    init {
        if (!wasRestored) refresh()
    }

    override fun onReceive(context: Context, intent: Intent) {
        refresh()
    }

    fun refresh() {
        val config = preferenceStorage.serviceConfig
        activity.runOnUiThread {
            view.visibility = if (config.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
