package com.elralix.android.tracker.api

import com.elralix.android.tracker.api.call.CallInfo
import com.elralix.android.tracker.network.BinaryDataSender

/**
 * A decoded API response; requestData is what was stored with the call when it was made.
 */
interface ApiResponse<T> {
    fun execute(call: CallInfo, sender: BinaryDataSender, requestData: T)
}
