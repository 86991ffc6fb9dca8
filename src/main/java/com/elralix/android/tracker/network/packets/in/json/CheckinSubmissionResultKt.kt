/*
 * Builds and posts a notification saying that a check-in submission failed. The timestamp is
 * printed twice: once as a short date-time in the default locale, and once as a clock time that
 * follows the device's 12/24-hour setting. Both values are filled into a string resource, and a
 * nonzero code adds ": ERROR <code>". The notification is posted on the main thread with an id
 * from nextNotificationId().
 */
@file:JvmName("CheckinSubmissionResultKt")

package com.elralix.android.tracker.network.packets.`in`.json

import android.text.format.DateFormat
import app.tracker.NotificationSource
import app.tracker.nextNotificationId
import app.tracker.UiUtils
import com.elralix.android.tracker.TrackingService
import com.elralix.xgps.tracker.R
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import java.util.Locale

fun TrackingService.showCheckinSubmissionError(timestamp: Long, errorCode: Int = 0) {
    val dtFormat = DateTimeFormat.shortDateTime().withLocale(
        Locale.getDefault()
    )
    // For example, 14:05 prints as "14:05" in 24-hour mode and as "2:05 PM" otherwise, in the
    // default time zone.
    val pattern = if (DateFormat.is24HourFormat(this)) "H:mm" else "h:mm a"
    val text1 = getString(
        R.string.checkinSubmissionErrorResult,
        dtFormat.print(timestamp),
        DateTimeFormat.forPattern(pattern).withZone(DateTimeZone.getDefault())
            .print(timestamp)
    ).let {
        if (errorCode == 0)
            it
        else
            "$it: ERROR $errorCode"
    }
    UiUtils.runOnMainThread(this) {
        showNotification(
            getString(R.string.formUploadStatusError),
            text1,
            NotificationSource.SERVICE,
            "event",
            null,
            nextNotificationId()
        )
    }
}
