/*
 * Restores tracking after the device boots. On the boot-completed broadcast it re-arms the
 * schedule when scheduling is enabled; otherwise it restarts the tracking service if the stored
 * flag says it was running. Every other broadcast action is ignored.
 */
package com.elralix.android.tracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.tracker.ActivityUtils
import app.tracker.ScheduleManager
import com.elralix.android.tracker.storage.PreferenceStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BootCompleteReceiver : BroadcastReceiver(), KoinComponent {

    private val preferenceStorage by inject<PreferenceStorage>()

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) {
            return
        }
        // The schedule takes precedence, so the started flag is only checked when scheduling is
        // off.
        if (preferenceStorage.isScheduleEnabled) {
            ScheduleManager.reschedule(context)
        } else if (preferenceStorage.isServiceStarted) {
            ActivityUtils.startTrackingService(context.applicationContext, autoStart = true)
        }
    }
}
