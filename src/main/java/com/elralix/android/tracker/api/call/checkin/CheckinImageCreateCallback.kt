package com.elralix.android.tracker.api.call.checkin

import com.elralix.android.tracker.checkin.CheckinLocalFileData
import com.elralix.android.tracker.network.BinaryDataSender

/**
 * Receives the response issued for one check-in photo.
 */
abstract class CheckinImageCreateCallback(val data: CheckinLocalFileData) {
    abstract fun execute(response: CheckinImageCreateResponse, connection: BinaryDataSender)

    override fun toString() = "CheckinImageCreateCallback(data=$data)"
}
