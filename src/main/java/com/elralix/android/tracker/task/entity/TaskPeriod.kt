/*
 * Defines the selectable listing periods, each with a label resource and a time interval. Every
 * interval except ALL is computed from the current moment in the given zone, so the result depends
 * on when it is called. Each period starts at a local midnight and ends one second before the next
 * period boundary.
 */
package com.elralix.android.tracker.task.entity

import com.elralix.xgps.tracker.R
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Interval

/**
 * Define information period for listing
 */
enum class TaskPeriod {
    ALL{
        override val stringRes: Int = R.string.taskPeriodAll
        override fun getInterval(timeZone: DateTimeZone): Interval {
            // This interval ignores the zone. It spans from 1 ms after the epoch to just below
            // Long.MAX_VALUE in UTC.
            return Interval(1, Long.MAX_VALUE - 1, DateTimeZone.UTC)
        }
    },
    YESTERDAY {
        override val stringRes = R.string.taskPeriodYesterday
        override fun getInterval(timeZone: DateTimeZone): Interval {
            val todayStart = DateTime(timeZone).withTimeAtStartOfDay()
            // Stepping back one second from today's midnight lands on 23:59:59 of the previous
            // day. Its start of day is then yesterday's midnight.
            val yesterdayEnd = todayStart.minusSeconds(1)
            val yesterdayStart = yesterdayEnd.withTimeAtStartOfDay()
            return Interval(yesterdayStart, yesterdayEnd)
        }
    },
    TODAY {
        override val stringRes = R.string.taskPeriodToday
        override fun getInterval(timeZone: DateTimeZone): Interval {
            val todayStart = DateTime(timeZone).withTimeAtStartOfDay()
            // Ends at 23:59:59 of the current day.
            val todayEnd = todayStart.plusDays(1).minusSeconds(1)
            return Interval(todayStart, todayEnd)
        }
    },
    TOMORROW {
        override val stringRes = R.string.taskPeriodTomorrow
        override fun getInterval(timeZone: DateTimeZone): Interval {
            val today = DateTime(timeZone).withTimeAtStartOfDay()
            val tomorrow = today.plusDays(1)
            val tomorrowEnd = tomorrow.plusDays(1).minusSeconds(1)
            return Interval(tomorrow, tomorrowEnd)
        }
    },
    WEEK {
        override val stringRes = R.string.taskPeriodWeek
        override fun getInterval(timeZone: DateTimeZone): Interval {
            val todayStart = DateTime(timeZone).withTimeAtStartOfDay()
            // Covers today and the following six days, ending one second before the midnight seven
            // days ahead.
            val weekEnd = todayStart.plusWeeks(1).minusSeconds(1)
            return Interval(todayStart, weekEnd)
        }
    };

    abstract val stringRes:  Int

    abstract fun getInterval(timeZone: DateTimeZone): Interval

}
