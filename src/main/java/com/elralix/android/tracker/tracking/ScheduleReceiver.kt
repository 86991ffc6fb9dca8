package com.elralix.android.tracker.tracking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.tracker.ActivityUtils
import app.tracker.ScheduleManager

/**
 * Receives the schedule alarms set by ScheduleManager: on a scheduled day tracking is switched on
 * at the start time and off at the stop time. Each alarm is set again for the next day.
 */
class ScheduleReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_START -> {
                // The fired start alarm is cancelled before tracking is touched.
                ScheduleManager.cancelStartAlarm(context)
                // On a day outside the schedule the alarm is used up without changing tracking.
                if (ScheduleManager.isScheduledToday()) {
                    // The application context outlives this broadcast, unlike the receiver's own
                    // context.
                    ActivityUtils.updateTracking(context.applicationContext, true)
                }
            }
            ACTION_STOP -> {
                ScheduleManager.cancelStopAlarm(context)
                if (ScheduleManager.isScheduledToday()) {
                    ActivityUtils.updateTracking(context.applicationContext, false)
                }
            }
        }
    }

    companion object {
        /**
         * A broadcast reaches the branches above only when its action equals one of these strings
         * exactly.
         */
        const val ACTION_START = "com.elralix.xgps.tracker.tracking.SCHEDULED_START"
        const val ACTION_STOP = "com.elralix.xgps.tracker.tracking.SCHEDULED_STOP"
    }
}
