/*
 * Reports the server's verdict on a check-in. Every result is logged, and a nonzero code makes the
 * attached service, if any, show an error notification with the check-in time and code.
 */
package com.elralix.android.tracker.network.packets.`in`.json

import app.tracker.Logger
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.network.packets.IncomingPacket
import org.joda.time.DateTime

data class CheckinSubmissionResult(
    val checkinId: Int,
    val dateTime: DateTime,
    val code: Int
) : IncomingPacket {
    override fun execute(dataSender: BinaryDataSender) {
        Logger.log(">> Checkin submission result $this")
        // A code of 0 means success and shows nothing.
        if (0 != code) {
            dataSender.service
                ?.showCheckinSubmissionError(dateTime.millis, code)
        }
    }
}
