package app.tracker

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context

/**
 * Sets exact wall-clock alarms that also fire in doze (the schedule's start and stop times).
 */
object ExactAlarms {
    fun set(context: Context, timeMillis: Long, operation: PendingIntent) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // timeMillis is wall-clock epoch time, and the alarm wakes the device when it fires.
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMillis, operation)
    }
}
