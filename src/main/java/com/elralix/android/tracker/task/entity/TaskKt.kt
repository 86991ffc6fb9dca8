/*
 * Builds a short date-and-time string, with the time part using the pattern TimeFormatter returns
 * for the context. The time can be shown in the device's default zone, computed in either of two
 * ways.
 */
@file:JvmName("TaskKt")

package com.elralix.android.tracker.task.entity

import android.content.Context
import app.tracker.TimeFormatter
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import java.util.TimeZone

internal fun formatShortDateTime(dateTime: DateTime, ctx: Context): String =
    DateTimeFormat.shortDate().print(dateTime) + " " + DateTimeFormat.forPattern(
        TimeFormatter.timePattern(ctx)
    ).print(dateTime)

fun formatShortDateTimeWithTz(
    useSystemTzDatabase: Boolean,
    dateTime: DateTime,
    ctx: Context,
): String {
    val zone = TimeZone.getDefault()

    val dt: DateTime
    // Here the instant is shifted by the default zone's offset at that instant and printed as UTC.
    // For example, 12:00 UTC with a +3h offset becomes 15:00 UTC and prints as 15:00.
    val zone1 = if (useSystemTzDatabase) {
        dt = dateTime.plusMillis(zone.getOffset(dateTime.millis))
        DateTimeZone.UTC
    } else {
        dt = dateTime
        // This branch converts the same default zone into a Joda zone and lets Joda apply its own
        // rules.
        DateTimeZone.forTimeZone(zone)
    }
    val time = dt.withZone(zone1)
    return formatShortDateTime(time, ctx)
}
