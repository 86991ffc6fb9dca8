/*
 * Splits a Joda period into whole days, hours, minutes and optionally seconds, and joins the
 * non-zero parts with spaces using localised strings.
 */
package app.tracker

import android.content.Context
import com.elralix.xgps.tracker.R
import org.joda.time.Period

/**
 * Formats a period as localised "2 d 1 h 5 min" text; zero parts are left out.
 */
object PeriodFormatter {
    fun formatPeriod(context: Context, period: Period, showSeconds: Boolean): CharSequence {
        val parts = ArrayList<String>()
        // Joda's toStandardSeconds throws for periods with years or months. For example, 93900
        // seconds gives 1 day, 7500 left is 2 hours, and 300 is 5 minutes.
        val total = period.toStandardSeconds().seconds
        val days = total / 86400
        val hours = total % 86400 / 3600
        val minutes = total % 3600 / 60
        val seconds = total % 60
        if (days > 0) parts.add(context.getString(R.string.periodDays, days))
        if (hours > 0) parts.add(context.getString(R.string.periodHours, hours))
        if (minutes > 0) parts.add(context.getString(R.string.periodMinutes, minutes))
        if (showSeconds && seconds > 0) parts.add(context.getString(R.string.periodSeconds, seconds))
        // An empty result, such as 40 seconds with showSeconds false, is shown as zero minutes.
        if (parts.isEmpty()) parts.add(context.getString(R.string.periodMinutes, 0))
        return parts.joinToString(" ")
    }
}
