package app.tracker

import android.content.Context
import android.text.format.DateFormat
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat

/**
 * Formats times of day in the user's 12h or 24h style (DateFormat.is24HourFormat).
 */
object TimeFormatter {

    /**
     * Without a context, 24h is used; for example, the packed 930 formats as 09:30, or 9:30 AM in
     * 12h style.
     */
    fun timePattern(ctx: Context?): String =
        if (ctx == null || DateFormat.is24HourFormat(ctx)) "HH:mm" else "h:mm a"

    fun format(time: LocalTime, ctx: Context?): String =
        DateTimeFormat.forPattern(timePattern(ctx)).print(time)

    /** Time packed as hour * 100 + minute, as the schedule preferences store it. */
    fun format(hhmm: Int, ctx: Context?): String =
        format(LocalTime(hhmm / 100, hhmm % 100), ctx)
}
