package app.tracker

import android.content.Context

/**
 * The options screen's view of the exact-alarm schedule kept by ScheduleManager.
 */
object ExactAlarmHelper {
    /**
     * Delegates to ScheduleManager, so the options screen and the schedule never disagree.
     */
    fun canScheduleExactAlarms(context: Context): Boolean = ScheduleManager.canScheduleAlarms(context)

    fun enableSchedule(context: Context) {
        ScheduleManager.reschedule(context)
    }

    fun disableSchedule(context: Context) {
        ScheduleManager.cancelAllAlarms(context)
    }
}
