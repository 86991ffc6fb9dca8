/*
 * Keeps two exact alarms, one for the daily start time and one for the stop time, each firing a
 * broadcast to ScheduleReceiver. Times come from PreferenceStorage as hhmm integers and are turned
 * into their next future occurrence before being set. updateSchedule and reschedule first check
 * exact-alarm permission; when it is missing, they switch off the stored schedule flag instead.
 * Cancelling and setting both rely on rebuilding the same PendingIntent, which matches the earlier
 * one by action, target class and request code.
 */
package app.tracker

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.android.tracker.tracking.ScheduleReceiver
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ScheduleManager : KoinComponent {
    private val storage: PreferenceStorage by inject()

    /**
     * Joda's dayOfWeek runs from 1 for Monday to 7 for Sunday. The everyday flag is checked before
     * the per-day lookup.
     */
    fun isScheduledToday(): Boolean =
        storage.isScheduledEveryday || storage.isScheduledDay(LocalDate().dayOfWeek)

    fun canScheduleAlarms(context: Context): Boolean {
        return canScheduleExact(context)
    }

    /**
     * Both cancel functions below set their alarm again after cancelling, so this call replaces
     * both alarms with freshly computed times.
     */
    fun updateSchedule(context: Context) {
        if (!canScheduleAlarms(context)) {
            if (storage.isScheduleEnabled) {
                storage.isScheduleEnabled = false
            }
            return
        }
        cancelStartAlarm(context)
        cancelStopAlarm(context)
    }

    fun cancelStartAlarm(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pi = buildStartIntent(context)
        am.cancel(pi)
        pi.cancel()
        scheduleStartAlarm(context)
    }

    fun cancelStopAlarm(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pi = buildStopIntent(context)
        am.cancel(pi)
        pi.cancel()
        scheduleStopAlarm(context)
    }

    /** Sets both alarms; if today is scheduled and now lies between start and stop time, passes `true` to the tracker. */
    fun reschedule(context: Context) {
        if (!canScheduleAlarms(context)) {
            if (storage.isScheduleEnabled) {
                storage.isScheduleEnabled = false
            }
            return
        }

        scheduleAlarms(context)

        // Both times are taken on today's date here, so tracking is switched on only when start is
        // earlier than now and stop is later. For example, start 800 and stop 1700 match at 12:00,
        // but a stop earlier in the day than start never matches.
        if (isScheduledToday()) {
            val start = toDateTime(storage.startTime, nextDayIfPast = false)
            val stop = toDateTime(storage.stopTime, nextDayIfPast = false)
            when {
                start.isBeforeNow && stop.isAfterNow ->
                    ActivityUtils.updateTracking(context.applicationContext, true)
            }
        }
    }

    fun scheduleAlarms(context: Context) {
        scheduleStartAlarm(context)
        scheduleStopAlarm(context)
    }

    fun cancelAllAlarms(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val startPi = buildStartIntent(context)
        val stopPi = buildStopIntent(context)
        am.cancel(startPi)
        am.cancel(stopPi)
        startPi.cancel()
        stopPi.cancel()
    }

    private fun scheduleStartAlarm(context: Context) {
        val time = toDateTime(storage.startTime, nextDayIfPast = true).millis
        ExactAlarms.set(context, time, buildStartIntent(context))
    }

    private fun scheduleStopAlarm(context: Context) {
        val time = toDateTime(storage.stopTime, nextDayIfPast = true).millis
        ExactAlarms.set(context, time, buildStopIntent(context))
    }

    private fun buildStartIntent(context: Context): PendingIntent {
        val intent = Intent("com.elralix.xgps.tracker.tracking.SCHEDULED_START").apply {
            setClass(context, ScheduleReceiver::class.java)
            addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        }
        // Request codes 1 and 2 keep the start and stop PendingIntents distinct.
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent, which is what lets cancel find the
        // alarm that was set.
        return PendingIntent.getBroadcast(
            context, 1, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun buildStopIntent(context: Context): PendingIntent {
        val intent = Intent("com.elralix.xgps.tracker.tracking.SCHEDULED_STOP").apply {
            setClass(context, ScheduleReceiver::class.java)
        }
        return PendingIntent.getBroadcast(
            context, 2, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun canScheduleExact(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true
        }
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        return am.canScheduleExactAlarms()
    }

    /**
     * hhmm packs hours and minutes: 1730 gives 17:30 today. With nextDayIfPast, a time that has
     * already passed moves to tomorrow. A minute part above 59 makes Joda's withTime throw.
     */
    private fun toDateTime(hhmm: Int, nextDayIfPast: Boolean): DateTime {
        val h = hhmm / 100
        val m = hhmm % 100
        val dt = DateTime().withTime(h, m, 0, 0)
        return if (nextDayIfPast && dt.isBeforeNow) dt.plusDays(1) else dt
    }
}
